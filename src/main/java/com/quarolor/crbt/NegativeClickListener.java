package com.quarolor.crbt;

import com.quarolor.log.StatsLogger;
import com.quarolor.ui.dialog.BaseDialog;
import com.quarolor.ui.dialog.DialogButtonListener;

final class NegativeClickListener implements DialogButtonListener {
	final RingOrderManager owner;

	NegativeClickListener(RingOrderManager owner) {
		this.owner = owner;
	}

	/**
	 * Same logging as CancelClickListener: ("1", 1, 2).
	 */
	@Override
	public final void onClick(BaseDialog dialog) {
		dialog.dismiss();
		StatsLogger.getInstance().logEvent("1", 1, 2);
	}
}
