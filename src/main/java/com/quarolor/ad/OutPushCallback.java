package com.quarolor.ad;

import com.quarolor.contacts.JsonCallback;
import com.quarolor.log.Logger;

import org.json.JSONObject;

/**
 * Forwards the outside-push response JSON from AdManager.requestOutPush to the caller's
 * OutPushListener after logging it. With a null listener the result is dropped, and a failed
 * request produces no callback at all.
 */
final class OutPushCallback implements JsonCallback {
	final AdManager adManager;
	final OutPushListener callback;

	OutPushCallback(AdManager adManager, OutPushListener callback) {
		this.adManager = adManager;
		this.callback = callback;
	}

	@Override
	public final void onStart() {

	}

	@Override
	public final void onSuccess(JSONObject json) {
		Logger.debug("AC", "AdContent>requestOutPush>>>" + json.toString());
		if (callback != null) {
			callback.onResult(json);
		}
	}

	@Override
	public final void onFailure(int state, String message) {

	}

	@Override
	public final void onFinish() {

	}
}
