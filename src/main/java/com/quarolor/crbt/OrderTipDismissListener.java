/*
 * Button handler for the order tip dialog: it writes a debug log line, dismisses the dialog and
 * records event code 2 for the order, matching CancelOrderListener apart from the log line.
 */
package com.quarolor.crbt;

import com.quarolor.log.Logger;
import com.quarolor.log.StatsLogger;
import com.quarolor.ui.dialog.BaseDialog;
import com.quarolor.ui.dialog.DialogButtonListener;

final class OrderTipDismissListener implements DialogButtonListener {

    final RingOrderManager manager;
    final String orderId;

    OrderTipDismissListener(RingOrderManager manager, String orderId) {
        this.manager = manager;
        this.orderId = orderId;
    }

    @Override
    public void onClick(BaseDialog dialog) {
        Logger.log("showOrderTip>>>onDimiss>>>");
        dialog.dismiss();
        StatsLogger.getInstance().logEvent(orderId, 2);
    }
}
