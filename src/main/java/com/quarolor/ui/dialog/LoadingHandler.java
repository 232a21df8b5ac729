/*
 * Runs GiftFriendDialog's loading-layer changes on the looper of the thread that built it: message
 * 1 shows the layer and message 2 hides it.
 */
package com.quarolor.ui.dialog;

import android.os.Handler;
import android.os.Message;

final class LoadingHandler extends Handler {
	final GiftFriendDialog dialog;
	
	LoadingHandler(GiftFriendDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			this.dialog.showLoading();
			break;
		case 2:
			this.dialog.hideLoading();
			break;
		}
	}
}
