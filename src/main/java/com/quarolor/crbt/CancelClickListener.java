package com.quarolor.crbt;

import com.quarolor.log.StatsLogger;
import com.quarolor.ui.dialog.BaseDialog;
import com.quarolor.ui.dialog.DialogButtonListener;

final class CancelClickListener implements DialogButtonListener {
	final RingOrderManager owner;

	CancelClickListener(RingOrderManager owner) {
		this.owner = owner;
	}

	/**
	 * Cancel button logs ("1", 1, 2), matching CancelListener.
	 */
	@Override
	public final void onClick(BaseDialog dialog) {
		dialog.dismiss();
		StatsLogger.getInstance().logEvent("1", 1, 2);
	}
}
