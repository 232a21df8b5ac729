package com.quarolor.ui.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * BaseContentView 共用的 Handler。obj 为对应的视图，what 1 显示加载，2 隐藏加载。
 */
final class ContentHandler extends Handler {
	ContentHandler() {
		super(Looper.getMainLooper());
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		BaseContentView view = (BaseContentView) msg.obj;
		switch (msg.what) {
		case 1:
			view.showLoading();
			break;
		case 2:
			view.hideLoading();
			break;
		default:
			break;
		}
	}
}
