/*
 * Serves as the JSON callback for a ProgressImageView's play-URL request. On success it writes the
 * URL into the view's playUrl before calling startPlayback, so the playback step reads that field.
 */
package com.quarolor.ui.widget;

import com.quarolor.contacts.JsonCallback;
import com.quarolor.log.Logger;
import com.quarolor.pinyin.StringUtils;
import com.quarolor.pinyin.ToastUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the play-URL lookup: state 1 while loading, playback from the first ring's url on
 * success, and state 0 on failure, an empty list or a ring without url.
 */
final class PlayUrlFetchCallback implements JsonCallback {
	final ProgressImageView view;

	PlayUrlFetchCallback(ProgressImageView playView) {
		this.view = playView;
	}

	@Override
	public void onStart() {
		this.view.setState(1);
	}

	/**
	 * Nothing is done when the request ends; all state changes happen in the other callbacks.
	 */
	@Override
	public void onFinish() {
	}

	@Override
	public void onFailure(int statusCode, String content) {
		this.view.setState(0);
		// Status -4 also shows a toast about the network connection. Other failure codes only
		// reset the state.
		if (statusCode == -4) {
			ToastUtil.show("网络连接有问题呀~");
		}
	}

	@Override
	public void onSuccess(JSONObject response) {
		Logger.log("initPlayUrlByGetFromServer>>>" + response.toString());
		JSONArray songs = response.optJSONArray("rings");
		if (songs != null && songs.length() > 0) {
			try {
				JSONObject ring = songs.getJSONObject(0);
				String url = ring.optString("url");
				if(!StringUtils.isEmpty(url)){
					this.view.playUrl = url;
					this.view.startPlayback();
				} else {
					ToastUtil.show("暂时不能试听哦~");
					this.view.setState(0);
				}
			} catch (JSONException e) {
				// A JSONException while reading the first ring is only printed, and the state is
				// left as it was.
				e.printStackTrace();
			}
		} else {
			ToastUtil.show("暂时不能试听哦~");
			this.view.setState(0);
		}
	}
}
