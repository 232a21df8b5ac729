/*
 * Turns message codes into empty-view changes on the ChoiceMusicView carried in msg.obj: code 1
 * shows the empty layout and code 2 hides it.
 */
package com.quarolor.ui.view;

import android.os.Handler;
import android.os.Message;

final class ChoiceMusicHandler extends Handler {

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Every message must carry a ChoiceMusicView as obj; codes other than 1 and 2 are ignored.
		ChoiceMusicView view = (ChoiceMusicView) msg.obj;
		switch (msg.what) {
		case 1:
			view.showEmptyView();
			break;
		case 2:
			view.hideEmptyView();
			break;
		}
	}
}
