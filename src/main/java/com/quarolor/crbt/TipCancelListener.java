/*
 * Cancel handler that dismisses the dialog, writes a debug log and records order result 2 for the
 * stored tip string, which takes the place where other listeners pass an order id.
 */
package com.quarolor.crbt;

import android.content.DialogInterface;
import com.quarolor.log.Logger;
import com.quarolor.log.StatsLogger;

final class TipCancelListener implements DialogInterface.OnCancelListener {
    final String tip;

    TipCancelListener(RingOrderManager manager, String tip) {
        this.tip = tip;
    }

    public final void onCancel(DialogInterface dialog) {
        dialog.dismiss();
        Logger.log("showOrderTip>>>onCancel>>>");
        StatsLogger.getInstance().logOrderResult(this.tip, 2);
    }
}
