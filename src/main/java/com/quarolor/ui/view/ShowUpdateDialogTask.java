package com.quarolor.ui.view;

import com.garvolio.util.dmimage.task.MainRunnable;
import com.quarolor.contacts.CacheCleaner;

/**
 * Posted for event 17. CacheCleaner.clean shows the update prompt, when there is one, with
 * MainView's context on the handler thread.
 */
final class ShowUpdateDialogTask extends MainRunnable {
	final MainViewEventListener owner;

	ShowUpdateDialogTask(MainViewEventListener mainViewEventListener) {
		owner = mainViewEventListener;
	}

	@Override
	public final void runTask() {
		CacheCleaner.clean(owner.mainView.getContext());
	}
}
