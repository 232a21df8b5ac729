/*
 * Does for a CompatEventListener what ShowUpdateDialogTask does for a MainViewEventListener.
 */
package com.quarolor.ui.view;

import com.garvolio.util.dmimage.task.MainRunnable;
import com.quarolor.contacts.CacheCleaner;

/**
 * A MainRunnable whose task offers the update through CacheCleaner, using the context of
 * compatEventListener.compat.
 */
final class UpdatePromptTask extends MainRunnable
{
	UpdatePromptTask(CompatEventListener compatEventListener) {
		this.compatEventListener = compatEventListener;
	}
	final CompatEventListener compatEventListener;

	@Override
	public final void runTask() {
		// The context is looked up only when the task runs, so the compat view as it is at that
		// moment supplies it.
		CacheCleaner.offerUpdate(this.compatEventListener.compat.getContext());
	}

       
 }
