package com.quarolor.crbt;

import android.content.DialogInterface;
import com.quarolor.log.StatsLogger;

final class DismissCancelListener implements DialogInterface.OnCancelListener {
	final RingOrderManager owner;

	DismissCancelListener(RingOrderManager co) {
		owner = co;
	}

	/**
	 * Same as CancelListener: dismisses, then logs ("1", 1, 2).
	 */
	@Override
	public final void onCancel(DialogInterface arg0) {
		arg0.dismiss();
		StatsLogger.getInstance().logEvent("1", 1, 2);
	}
}
