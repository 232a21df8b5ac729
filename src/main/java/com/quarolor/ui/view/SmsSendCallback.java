/*
 * Handles the result of SendCrbtView's gift SMS: success shows a toast, and failure and cancel do
 * nothing.
 */
package com.quarolor.ui.view;

import com.quarolor.crbt.SmsCallback;
import com.quarolor.pinyin.ToastUtil;

final class SmsSendCallback implements SmsCallback {
	final SendCrbtView owner; 
	SmsSendCallback(SendCrbtView owner) {
		this.owner = owner;
	}

	@Override
	public final void onSuccess() {
		ToastUtil.show("短信发送成功！");
	}

	@Override
	public final void onFailure(int code) {
	}
	@Override
	public final void onCancel() {
	}
}
