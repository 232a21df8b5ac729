package com.quarolor.crbt;

import com.quarolor.log.StatsLogger;
import com.quarolor.ui.dialog.BaseDialog;
import com.quarolor.ui.dialog.DialogButtonListener;

final class CancelCallbackListener implements DialogButtonListener {
	final RingOrderManager owner;
	final SimpleCallback callback;

	CancelCallbackListener(RingOrderManager co, SimpleCallback sc) {
		owner = co;
		callback = sc;
	}

	/**
	 * Logs ("1", 2, 2) but still calls onStart, so the callback runs on both confirm and cancel.
	 */
	@Override
	public final void onClick(BaseDialog dialog) {
		dialog.dismiss();
		StatsLogger.getInstance().logEvent("1", 2, 2);
		if (callback != null) {
			callback.onStart();
		}
	}
}
