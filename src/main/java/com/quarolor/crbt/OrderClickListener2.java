package com.quarolor.crbt;

import android.content.Context;
import com.quarolor.log.ClickLog;
import com.quarolor.log.StatsLogger;
import com.quarolor.ui.dialog.BaseDialog;
import com.quarolor.ui.dialog.DialogButtonListener;

final class OrderClickListener2 implements DialogButtonListener {
	final RingOrderManager owner;
	final Context context;
	final SimpleCallback callback;
	final ClickLog statInfo;
	final String text;

	OrderClickListener2(RingOrderManager ring, Context con, SimpleCallback sc, ClickLog ci, String str) {
		owner = ring;
		context = con;
		callback = sc;
		statInfo = ci;
		text = str;
	}

	/**
	 * Logs ("1", 2, 1), then passes the context, callback, stats and text to owner.openMigu with
	 * true.
	 */
	@Override
	public final void onClick(BaseDialog dialog) {
		dialog.dismiss();
		StatsLogger.getInstance().logEvent("1", 2, 1);
		owner.openMigu(context, callback, true, statInfo, text);
	}
}
