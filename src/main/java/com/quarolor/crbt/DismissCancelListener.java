package com.quarolor.crbt;

import android.content.DialogInterface;
import com.quarolor.log.StatsLogger;

final class DismissCancelListener implements DialogInterface.OnCancelListener {
	final RingOrderManager owner;

	DismissCancelListener(RingOrderManager owner) {
		this.owner = owner;
	}

	/**
	 * Same as CancelListener: dismisses, then logs ("1", 1, 2).
	 */
	@Override
	public final void onCancel(DialogInterface dialog) {
		dialog.dismiss();
		StatsLogger.getInstance().logEvent("1", 1, 2);
	}
}
