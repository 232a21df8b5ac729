package com.quarolor.crbt;

import com.quarolor.log.StatsLogger;
import com.quarolor.ui.dialog.BaseDialog;
import com.quarolor.ui.dialog.DialogButtonListener;

final class ConfirmCallbackListener implements DialogButtonListener {
	final RingOrderManager owner;
	final SimpleCallback callback;

	ConfirmCallbackListener(RingOrderManager co, SimpleCallback sc) {
		owner = co;
		callback = sc;
	}

	/**
	 * Like ConfirmClickListener, then runs onStart if a callback was given.
	 */
	@Override
	public final void onClick(BaseDialog dialog) {
		dialog.dismiss();
		StatsLogger.getInstance().logEvent("1", 1, 1);
		if (callback != null) {
			callback.onStart();
		}
	}
}
