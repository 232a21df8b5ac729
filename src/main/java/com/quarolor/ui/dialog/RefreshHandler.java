/*
 * Runs event-driven work for GiftFriendDialog on its own looper: message 0 calls refresh and
 * message 1 calls onBackPressed.
 */
package com.quarolor.ui.dialog;

import android.os.Handler;
import android.os.Message;

final class RefreshHandler extends Handler {
	final GiftFriendDialog dialog;
	
	RefreshHandler(GiftFriendDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 0:
			this.dialog.refresh();
			break;
		case 1:
			this.dialog.onBackPressed();
			break;
		}
	}
}
