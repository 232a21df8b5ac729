package com.quarolor.crbt;

import android.content.DialogInterface;
import com.quarolor.log.StatsLogger;
import com.quarolor.ui.dialog.PayDialog;

final class DialogCancelListener implements DialogInterface.OnCancelListener {
	final RingOrderManager owner;
	final PayDialog dialog;

	DialogCancelListener(RingOrderManager co, PayDialog pd) {
		owner = co;
		dialog = pd;
	}
	@Override
	public final void onCancel(DialogInterface arg0) {
		arg0.dismiss();
		// Logs stat code 3 if payment already succeeded, otherwise 1. Either way it is logged with
		// the cancel value 2.
		boolean paySuc = dialog.isPaySuccess();
		String stPre = (paySuc ? "3" : "1");
		StatsLogger.getInstance().logEvent("1", Integer.parseInt(stPre), 2);
	}
}
