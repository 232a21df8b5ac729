package com.quarolor.ui.view;

import android.os.Handler;
import android.os.Message;

/**
 * msg.obj must be a BaseListView; what 1 shows loading, 2 hides it, and other codes are
 * ignored.
 */
final class RecomHandler extends Handler {
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		BaseListView owner = (BaseListView) msg.obj;
		switch (msg.what) {
		case 1:
			owner.showLoading();
			break;
		case 2:
			owner.hideLoading();
			break;
		}
	}
}
