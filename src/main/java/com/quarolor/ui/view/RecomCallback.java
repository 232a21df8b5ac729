/*
 * Handles the recommendation request for a SubjectView. Success caches the JSON in TimedCache
 * under "RecomeRingTone" and shows the subjects. Failure code -4 posts a RecomFailureRunnable on
 * the main handler; any other failure shows the retry state.
 */
package com.quarolor.ui.view;

import org.json.JSONObject;

import com.quarolor.contacts.JsonCallback;
import com.quarolor.contacts.TimedCache;
import com.quarolor.log.Logger;

final class RecomCallback implements JsonCallback {
	RecomCallback(SubjectView view) {
		this.view = view;
	}

	final SubjectView view;

	@Override
	public final void onStart() {
	}

	@Override
	public final void onFailure(int code, String desc) {
		Logger.debug("RecomHomeView  onFailure:" + code + "," + desc);
		if (code == -4) {
			BaseContentView.mainHandler.post(new RecomFailureRunnable(this));
		} else {
			this.view.showState(1,"未能获取到内容,点击刷新重试" , null);
		}
	}

	@Override
	public final void onSuccess(JSONObject json) {
		TimedCache.putCached("RecomeRingTone", json);
		//显示subjects
		this.view.showSubjects(json);
	}

	@Override
	public final void onFinish() {
		 
	}

}
