package com.quarolor.ui.view;

import android.os.Handler;
import android.os.Message;

/**
 * msg.obj must be a BaseListView; what 1 auto-refreshes, 2 shows waiting, and other codes are
 * ignored.
 */
final class RecomHandler extends Handler {
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		BaseListView owner = (BaseListView) msg.obj;
		switch (msg.what) {
		case 1:
			owner.autoRefresh();
			break;
		case 2:
			owner.showWaiting();
			break;
		}
	}
}
