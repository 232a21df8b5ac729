/*
 * Reacts to an order dialog being cancelled by dismissing it and recording event code 2 for the
 * stored order id through the StatsLogger singleton.
 */
package com.quarolor.crbt;

import android.content.DialogInterface;

import com.quarolor.log.StatsLogger;

final class CancelOrderDialogListener implements DialogInterface.OnCancelListener {
    final RingOrderManager manager;
    final String orderId;

    CancelOrderDialogListener(RingOrderManager manager, String orderId) {
        this.manager = manager;
        this.orderId = orderId;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
        StatsLogger.getInstance().logEvent(orderId, 2);
    }
}
