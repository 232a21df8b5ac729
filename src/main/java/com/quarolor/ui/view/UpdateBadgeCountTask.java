/*
 * Runs on ManagerView's handler after event 9, reading the stored favorite unread count with
 * default 0 and passing it to setBadgeVisibility.
 */
package com.quarolor.ui.view;

import com.garvolio.util.dmimage.task.MainRunnable;
import com.quarolor.contacts.AppConfig;

final class UpdateBadgeCountTask extends MainRunnable {
	final ManagerViewEventListener owner;

	UpdateBadgeCountTask(ManagerViewEventListener managerViewEventListener) {
		owner = managerViewEventListener;
	}

	@Override
	public final void runTask() {
		int unreadCount = AppConfig.Preferences.getInt("FAVORITE_UNREADCOUNT", 0);
		owner.owner.setBadgeVisibility(unreadCount);
	}
}
