package com.quarolor.ui.view;

import org.json.JSONObject;

import com.quarolor.contacts.JsonCallback;
import com.quarolor.log.StatsLogger;
import com.quarolor.pinyin.ToastUtil;

/**
 * 合成请求回调：显示等待框，把返回的合成id和状态交给 listener。
 */
final class ComposeRequestCallback implements JsonCallback {
	ComposeRequestCallback(WordCreateView owner, ComposeResultListener listener) {
		this.owner = owner;
		this.listener = listener;
	}

	final WordCreateView owner;
	final ComposeResultListener listener;

	@Override
	public final void onStart() {
		if (owner.loadingDialog != null) {
			owner.loadingDialog.show();
		}
	}

	@Override
	public final void onFailure(int code, String desc) {
		if (owner.loadingDialog != null) {
			owner.loadingDialog.dismiss();
		}
		ToastUtil.show(desc);
		StatsLogger.getInstance().logResult("word", 2, String.valueOf(code));
	}

	@Override
	public final void onSuccess(JSONObject json) {
		// The loading dialog stays open; the listener's next request dismisses it.
		listener.onResult(json.optString("id"), json.optString("state"));
	}

	@Override
	public final void onFinish() {
		if (owner.loadingDialog != null) {
			owner.loadingDialog.dismiss();
		}
		ToastUtil.show("操作被取消");
		StatsLogger.getInstance().logResult("word", 2, "-1");
	}
}
