package com.quarolor.crbt;

import com.quarolor.log.StatsLogger;
import com.quarolor.ui.dialog.BaseDialog;
import com.quarolor.ui.dialog.DialogButtonListener;

final class ConfirmClickListener implements DialogButtonListener {
	final RingOrderManager owner;

	ConfirmClickListener(RingOrderManager owner) {
		this.owner = owner;
	}

	/**
	 * Confirm logs ("1", 1, 1) after dismissing.
	 */
	@Override
	public final void onClick(BaseDialog dialog) {
		dialog.dismiss();
		StatsLogger.getInstance().logEvent("1", 1, 1);
	}
}
