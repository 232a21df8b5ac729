/*
 * Button handler that repeats the cancel path of an order dialog: it dismisses the dialog and logs
 * event code 2 under the order id it was built with.
 */
package com.quarolor.crbt;

import com.quarolor.log.StatsLogger;
import com.quarolor.ui.dialog.BaseDialog;
import com.quarolor.ui.dialog.DialogButtonListener;

final class CancelOrderListener implements DialogButtonListener {
    final RingOrderManager manager;
    final String orderId;

    CancelOrderListener(RingOrderManager manager, String orderId) {
        this.manager = manager;
        this.orderId = orderId;
    }

    @Override
    public void onClick(BaseDialog dialog) {
        dialog.dismiss();
        StatsLogger.getInstance().logEvent(orderId, 2);
    }
}
