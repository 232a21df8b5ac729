/*
 * Reads the saved favorite unread count and passes it to ActionBarCompat for the owner's compat
 * field.
 */
package com.quarolor.ui.view;

import com.garvolio.util.dmimage.task.MainRunnable;
import static com.quarolor.contacts.AppConfig.Preferences;

final class UnreadCountTask extends MainRunnable {

	final CompatEventListener owner;

	UnreadCountTask(final CompatEventListener owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void runTask() {
		// A missing preference gives a count of 0.
		int count = Preferences.getInt("FAVORITE_UNREADCOUNT", 0);
		ActionBarCompat.setUnreadCount(owner.compat, count);
	}
}
