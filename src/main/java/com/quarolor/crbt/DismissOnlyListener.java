/*
 * Button handler that only dismisses the dialog and logs a click statistic; unlike the sibling
 * listeners, it stores no choice and starts no follow-up.
 */
package com.quarolor.crbt;

import com.quarolor.log.StatsLogger;
import com.quarolor.ui.dialog.BaseDialog;
import com.quarolor.ui.dialog.DialogButtonListener;

final class DismissOnlyListener implements DialogButtonListener {
    final RingOrderManager manager;

    DismissOnlyListener(RingOrderManager manager) {
        this.manager = manager;
    }

    public final void onClick(BaseDialog dialog) {
        dialog.dismiss();
        StatsLogger.getInstance().logDialogClick("1", 1, 2);
    }
}
