/*
 * Button handler that dismisses the dialog and records a statistics action with the fixed
 * arguments "1", 1 and 2; it holds no order id, so it logs no order event.
 */
package com.quarolor.crbt;

import com.quarolor.log.StatsLogger;
import com.quarolor.ui.dialog.BaseDialog;
import com.quarolor.ui.dialog.DialogButtonListener;

final class SkipPurchaseDialogListener implements DialogButtonListener {

    final RingOrderManager manager;

    SkipPurchaseDialogListener(RingOrderManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(BaseDialog dialog) {
        dialog.dismiss();
        StatsLogger.getInstance().logAction("1", 1, 2);
    }
}
