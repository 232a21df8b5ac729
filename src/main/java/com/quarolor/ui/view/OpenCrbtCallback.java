/*
 * Drives RingbackOpenView's dialog, button and saved flag during a request to open the ring-back
 * feature. onStart shows ringtoneDialog, and each later callback dismisses it when it is non-null.
 * Success stores crbtOpen and relabels openButton; failure or cancel shows a toast. Within these
 * callbacks, logAction's third argument is 1 on success and 2 on failure or cancel.
 */
package com.quarolor.ui.view;

import com.quarolor.contacts.JsonCallback;
import com.quarolor.log.Logger;
import com.quarolor.log.StatsLogger;
import com.quarolor.pinyin.ToastUtil;
import com.quarolor.crbt.SpConfig;

import org.json.JSONObject;

final class OpenCrbtCallback implements JsonCallback {
	final RingbackOpenView owner;


	OpenCrbtCallback(RingbackOpenView param1) {
		this.owner = param1;
	}

	@Override
	public final void onStart() {
		owner.ringtoneDialog.show();
	}

	@Override
	public final void onFailure(int errorCode, final String errorMsg) {
		if (owner.ringtoneDialog != null) {
			owner.ringtoneDialog.dismiss();
		}
		StatsLogger.getInstance().logAction("2", 1, 2);
		ToastUtil.show(errorMsg);
	}

	@Override
	public final void onSuccess(final JSONObject jsonObject) {
		Logger.debug("BSN", ">>>>>>openCrbt>>>>>" + jsonObject.toString());
		if (owner.ringtoneDialog != null) {
			owner.ringtoneDialog.dismiss();
		}
		boolean success = false;
		// dm_error 为 0 或 1 都视为开通成功
		final int errorCode = jsonObject.optInt("dm_error");
		// A response without dm_error reads as 0 here and counts as success.
		if (errorCode == 0 || errorCode == 1) {
			success = true;
		}
		if (success) {
			SpConfig.getInstance().setCrbtOpen(true);
			StatsLogger.getInstance().logAction("2", 1, 1);
			owner.openButton.setText(owner.openedText);
		} else {
			final String errorMsg = jsonObject.optString("error_msg");
			ToastUtil.show(errorMsg);
		}
	}

	@Override
	public final void onFinish() {
		if (owner.ringtoneDialog != null) {
			owner.ringtoneDialog.dismiss();
		}
		StatsLogger.getInstance().logAction("2", 1, 2);
		ToastUtil.show("操作被取消");
	}
}
