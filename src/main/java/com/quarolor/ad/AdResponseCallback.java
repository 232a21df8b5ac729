package com.quarolor.ad;

import com.quarolor.contacts.JsonCallback;
import com.quarolor.log.Logger;

import org.json.JSONObject;

/**
 * Forwards a successful ad-type response to AdManager.parseAds after logging it. Start, failure
 * and finish are ignored, so after a failed request the earlier ads and caches stay as they were.
 */
final class AdResponseCallback implements JsonCallback {
	final AdManager adManager;

	AdResponseCallback(AdManager adManager) {
		this.adManager = adManager;
	}

	@Override
	public final void onStart() {
	}

	@Override
	public final void onSuccess(JSONObject json) {
		String jsonstr = json.toString();
		Logger.debug("AdContent", "AdContent>>>>" + jsonstr);
		adManager.parseAds(json);
	}

	@Override
	public final void onFailure(int state, String message) {
	}

	@Override
	public final void onFinish() {

	}
}
