package com.quarolor.ui.view;

import com.quarolor.contacts.AppContext;
import com.quarolor.contacts.RequestBuilder;
import com.quarolor.crbt.AudioPlayer;
import com.quarolor.log.StatsLogger;
import com.quarolor.model.PlayParams;
import com.quarolor.pinyin.StringUtils;
import com.quarolor.pinyin.ToastUtil;

/**
 * 试听前的合成回调：与 ComposeCallback 相同，拿到播放地址后直接试听。
 */
final class PreviewComposeCallback implements ComposeResultListener {
	PreviewComposeCallback(WordCreateView owner, PlayParams request) {
		this.owner = owner;
		this.request = request;
	}

	final WordCreateView owner;
	final PlayParams request;

	@Override
	public final void onResult(String id, String state) {
		if (StringUtils.isEmpty(id)) {
			if (owner.loadingDialog != null) {
				owner.loadingDialog.dismiss();
			}
			StatsLogger.getInstance().logResult("word", 2, "1");
			ToastUtil.show("合成失败，合成彩铃ID为空！");
		} else {
			AudioPlayer.stop();
			AppContext.getInstance().resetRequest();
			CrbtDetailCallback callback = new CrbtDetailCallback(owner, id, request);
			callback.preview = true;
			RequestBuilder.requestCrbt(id, callback);
		}
	}
}
