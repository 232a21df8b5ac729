package com.quarolor.crbt;

/**
 * Outcome of SmsSender.sendSms; onCancel means sending was refused with a SecurityException.
 */
public interface SmsCallback {
	void onSuccess();
	void onFailure(int code);
	void onCancel();
}
