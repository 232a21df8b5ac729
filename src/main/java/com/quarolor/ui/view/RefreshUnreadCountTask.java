/*
 * Runs on MainView's handler after event 9 and reads the stored favorite unread count, defaulting
 * to 0.
 */
package com.quarolor.ui.view;

import com.garvolio.util.dmimage.task.MainRunnable;
import com.quarolor.contacts.AppConfig;

final class RefreshUnreadCountTask extends MainRunnable {
	final MainViewEventListener owner;

	RefreshUnreadCountTask(MainViewEventListener mainViewEventListener) {
		owner = mainViewEventListener;
	}

	@Override
	public final void runTask() {
		AppConfig.Preferences.getInt("FAVORITE_UNREADCOUNT", 0);
	}
}
