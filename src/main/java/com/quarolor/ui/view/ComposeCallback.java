/*
 * Receives the outcome of a composition started by WordCreateView's submit button. An empty id
 * dismisses the loading dialog, logs result "1" and shows a toast. Otherwise playback stops and a
 * CrbtDetailCallback requests the composed ring's details, leaving the loading dialog open for
 * that step.
 */
package com.quarolor.ui.view;

import com.quarolor.contacts.AppContext;
import com.quarolor.contacts.RequestBuilder;
import com.quarolor.model.PlayParams;
import com.quarolor.log.StatsLogger;
import com.quarolor.pinyin.StringUtils;
import com.quarolor.pinyin.ToastUtil;
import com.quarolor.crbt.AudioPlayer;

/**
 * 回调
 */
final class ComposeCallback implements ComposeResultListener {
	ComposeCallback(WordCreateView owner, PlayParams request) {
		this.owner = owner;
		this.request = request;
	}

	final WordCreateView owner;
	final PlayParams request;

	@Override
	public final void onResult(String id, String state) {

		if (StringUtils.isEmpty(id)) {
			if (this.owner.loadingDialog != null) {
				this.owner.loadingDialog.dismiss();
			}
			StatsLogger.getInstance().logResult("word", 2, "1");
			ToastUtil.show("合成失败，合成彩铃ID为空！");
		} else {
			// 获取合成后的彩铃的url
			AudioPlayer.stop();
			AppContext.getInstance().resetRequest();
			//请求详情
			RequestBuilder.requestCrbt(id, new CrbtDetailCallback(this.owner, id, this.request));
		}
	}
}
