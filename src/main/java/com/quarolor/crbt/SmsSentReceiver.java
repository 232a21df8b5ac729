package com.quarolor.crbt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class SmsSentReceiver extends BroadcastReceiver {
	final SmsSender sender;

	SmsSentReceiver(SmsSender paramSmsSender) {
		this.sender = paramSmsSender;
	}

	/**
	 * Closes the loading dialog before reporting, so the timeout task finds nothing left to
	 * dismiss.
	 */
	@Override
	public final void onReceive(Context paramContext, Intent paramIntent) {
		// One result per send: later parts and later senders' broadcasts no longer reach this one.
		paramContext.unregisterReceiver(this);
		if (this.sender.progressDialog != null) {
			this.sender.progressDialog.dismiss();
			this.sender.progressDialog = null;
		}
		int i = getResultCode();
		// -1 is Activity.RESULT_OK; any other result code goes to onFailure.
		if (i == -1) {
			if (this.sender.callback != null)
				this.sender.callback.onSuccess();
		} else {
			if (this.sender.callback != null)
				this.sender.callback.onFailure(i);
		}
	}
}
