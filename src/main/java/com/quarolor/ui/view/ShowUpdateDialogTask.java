/*
 * A MainRunnable whose task asks CacheCleaner to offer the update, using the context of the
 * listener's mainView.
 */
package com.quarolor.ui.view;

import com.garvolio.util.dmimage.task.MainRunnable;
import com.quarolor.contacts.CacheCleaner;

/**
 * Posted for event 17. It offers the update using MainView's context on the handler thread.
 */
final class ShowUpdateDialogTask extends MainRunnable {
	final MainViewEventListener owner;

	ShowUpdateDialogTask(MainViewEventListener mainViewEventListener) {
		owner = mainViewEventListener;
	}

	@Override
	public final void runTask() {
		// The context is read when the task runs, not when it is built.
		CacheCleaner.offerUpdate(owner.mainView.getContext());
	}
}
