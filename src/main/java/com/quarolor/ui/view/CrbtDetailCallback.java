package com.quarolor.ui.view;

import org.json.JSONObject;

import com.quarolor.contacts.JsonCallback;
import com.quarolor.contacts.RequestBuilder;
import com.quarolor.crbt.SimpleCallback;
import com.quarolor.log.StatsLogger;
import com.quarolor.model.PlayParams;
import com.quarolor.pinyin.ToastUtil;

/**
 * 合成彩铃的详情回调：记录合成结果的播放地址；未开通彩铃（301001）时先提示开通，开通后重新获取。
 * preview 为 true 时拿到地址后直接试听。
 */
final class CrbtDetailCallback implements JsonCallback {
	CrbtDetailCallback(WordCreateView owner, String crbtId, PlayParams request) {
		this.owner = owner;
		this.crbtId = crbtId;
		this.request = request;
	}

	final WordCreateView owner;
	final String crbtId;
	final PlayParams request;
	boolean preview = false;

	@Override
	public final void onStart() {
	}

	@Override
	public final void onFailure(int code, String desc) {
		dismiss();
		ToastUtil.show(desc);
		StatsLogger.getInstance().logResult("word", 2, String.valueOf(code));
	}

	@Override
	public final void onSuccess(JSONObject json) {
		dismiss();
		int code = json.optInt("dm_error");
		if (code == 301001) {
			owner.showOpenDialog(new SimpleCallback() {
				@Override
				public void onStart() {
					RequestBuilder.requestCrbt(crbtId, CrbtDetailCallback.this);
				}
			});
			return;
		}
		String url = json.optString("url");
		if (code != 0 || url.length() == 0) {
			ToastUtil.show(json.optString("error_msg", "合成失败"));
			StatsLogger.getInstance().logResult("word", 2, String.valueOf(code));
			return;
		}
		owner.saveLastResult(request, url);
		if (preview) {
			owner.previewSong(url);
		} else {
			StatsLogger.getInstance().logResult("word", 1, "0");
			ToastUtil.show("合成成功");
		}
	}

	@Override
	public final void onFinish() {
		dismiss();
	}

	private void dismiss() {
		if (owner.loadingDialog != null) {
			owner.loadingDialog.dismiss();
		}
	}
}
