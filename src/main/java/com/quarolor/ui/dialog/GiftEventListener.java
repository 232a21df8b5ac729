/*
 * Maps bus event 13 to a refresh and event 14 to onBackPressed, by posting messages 0 and 1 to the
 * dialog's RefreshHandler instead of acting directly.
 */
package com.quarolor.ui.dialog;

import com.quarolor.event.bus.EventListener;

final class GiftEventListener implements EventListener {
	final GiftFriendDialog dialog;
	
	GiftEventListener(GiftFriendDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void onEvent(int what, Object data) {
		if (what == 13) {
			this.dialog.refreshHandler.sendEmptyMessage(0);
		} else if (what == 14) {
			this.dialog.refreshHandler.sendEmptyMessage(1);
		}
	}
}
