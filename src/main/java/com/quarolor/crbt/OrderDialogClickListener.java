/*
 * Closes the dialog and logs the same event as OrderCancelListener, 2 when SpConfig.crbtOpen is
 * true and 3 otherwise, so this button and a cancel count alike; the callback runs only when not
 * null.
 */
package com.quarolor.crbt;

import com.quarolor.log.StatsLogger;
import com.quarolor.ui.dialog.BaseDialog;
import com.quarolor.ui.dialog.DialogButtonListener;

final class OrderDialogClickListener implements DialogButtonListener {
    final RingOrderManager owner;
    final SimpleCallback onCancelCallback;

    OrderDialogClickListener(RingOrderManager owner) {
        this.owner = owner;
        this.onCancelCallback = null;
    }

    @Override
    public final void onClick(BaseDialog dialog) {
        dialog.dismiss();
        StatsLogger.getInstance().logDialogEvent("1", SpConfig.getInstance().crbtOpen ? 2 : 3, 2);
        if(this.onCancelCallback != null) {
            this.onCancelCallback.onStart();
        }
    }
}
