/*
 * Handles the reply to the open request sent by ConfirmListener, reaching the loading dialog
 * through owner.owner. Success means dm_error is 0 or 1: it records the open state in SpConfig and
 * resumes the pending SimpleCallback through onStart. Any other code, a transport failure or
 * onFinish closes the dialog, shows a toast and logs a failure result with the code after the
 * shared prefix.
 */
package com.quarolor.ui.view;

import org.json.JSONObject;

import com.quarolor.contacts.JsonCallback;
import com.quarolor.log.StatsLogger;
import com.quarolor.pinyin.ToastUtil;
import com.quarolor.crbt.SpConfig;

/**
 * 开通请求回调
 */
final class ConfirmCallback implements JsonCallback {
	ConfirmCallback(ConfirmListener owner) {
		this.owner = owner;
	}

	final ConfirmListener owner;

	@Override
	public final void onStart() {
		if (this.owner.owner.loadingDialog != null) {
			this.owner.owner.loadingDialog.show();
		}
	}

	@Override
	public final void onFailure(int code, String desc) {
		if (this.owner.owner.loadingDialog != null) {
			this.owner.owner.loadingDialog.dismiss();
		}
		ToastUtil.show(desc);
		StatsLogger.getInstance().logStat("2", 1, 2);
		StatsLogger.getInstance().logResult("word", 2, "301001;" + code);
	}

	@Override
	public final void onSuccess(final JSONObject json) {
		// optInt yields 0 when dm_error is absent, so a reply without that field counts as
		// success.
		final int result =  json.optInt("dm_error");
		StatsLogger.getInstance().logStat("2", 1, 1);
		boolean success = (result == 0 || result == 1);
		if (success) {
				SpConfig.getInstance().setCrbtOpen(true);
				StatsLogger.getInstance().logStat("2", 1, 1);
				// With no pending request, the open state is stored but nothing resumes.
				if (this.owner.request != null) {
					this.owner.request.onStart();
				}
		} else {
			if (this.owner.owner.loadingDialog != null) {
				this.owner.owner.loadingDialog.dismiss();
			}
			StatsLogger.getInstance().logStat("2", 1, 2);
			StatsLogger.getInstance().logResult("word", 2, "301001;" + result);
			ToastUtil.show(json.optString("error_msg"));
		}

	}

	@Override
	public final void onFinish() {
		if (this.owner.owner.loadingDialog != null) {
			this.owner.owner.loadingDialog.dismiss();
		}
		ToastUtil.show("操作被取消");
		StatsLogger.getInstance().logStat("2", 1, 2);
		StatsLogger.getInstance().logResult("word", 2, "301001;" + -1);
	}

}
