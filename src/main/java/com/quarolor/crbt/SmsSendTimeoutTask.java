package com.quarolor.crbt;

/***
 * 发送短信请求时间过长时关闭进度框
 */
final class SmsSendTimeoutTask implements Runnable {
	final SmsSender sender;

	SmsSendTimeoutTask(SmsSender sender) {
		this.sender = sender;
	}

	/**
	 * Only closes the dialog. A sent broadcast arriving later still reports to the callback.
	 */
	@Override
	public final void run() {
		if (this.sender.progressDialog != null) {
			this.sender.progressDialog.dismiss();
			this.sender.progressDialog = null;
		}
	}
}
