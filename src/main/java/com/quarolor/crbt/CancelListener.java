package com.quarolor.crbt;

import android.content.DialogInterface;
import com.quarolor.log.StatsLogger;

final class CancelListener implements DialogInterface.OnCancelListener {
	final RingOrderManager owner;

	CancelListener(RingOrderManager owner) {
		this.owner = owner;
	}

	/**
	 * Back or outside cancel logs ("1", 1, 2), the same as the cancel button.
	 */
	@Override
	public final void onCancel(DialogInterface dialog) {
		dialog.dismiss();
		StatsLogger.getInstance().logEvent("1", 1, 2);
	}
}
