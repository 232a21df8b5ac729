package com.quarolor.crbt;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class SmsSentReceiver extends BroadcastReceiver {
	final SmsSender sender;

	SmsSentReceiver(SmsSender sender) {
		this.sender = sender;
	}

	/**
	 * Closes the loading dialog before reporting, so the timeout task finds nothing left to
	 * dismiss.
	 */
	@Override
	public final void onReceive(Context context, Intent intent) {
		// One result per send: later parts and later senders' broadcasts no longer reach this one.
		context.unregisterReceiver(this);
		if (this.sender.progressDialog != null) {
			this.sender.progressDialog.dismiss();
			this.sender.progressDialog = null;
		}
		int resultCode = getResultCode();
		// Any result other than RESULT_OK goes to onFailure.
		if (resultCode == Activity.RESULT_OK) {
			if (this.sender.callback != null)
				this.sender.callback.onSuccess();
		} else {
			if (this.sender.callback != null)
				this.sender.callback.onFailure(resultCode);
		}
	}
}
