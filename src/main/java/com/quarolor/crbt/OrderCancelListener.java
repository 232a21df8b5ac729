/*
 * On dialog cancel it logs a dialog event whose second value is 2 when SpConfig.crbtOpen is true
 * and 3 otherwise; onCancelCallback runs only when it is not null.
 */
package com.quarolor.crbt;

import android.content.DialogInterface;

import com.quarolor.log.StatsLogger;

final class OrderCancelListener implements DialogInterface.OnCancelListener {
    final RingOrderManager owner;
    final SimpleCallback onCancelCallback;

    OrderCancelListener(RingOrderManager owner) {
        this.owner = owner;
        this.onCancelCallback = null;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        StatsLogger.getInstance().logDialogEvent("1", SpConfig.getInstance().crbtOpen ? 2 : 3, 2);
        if(this.onCancelCallback != null) {
            this.onCancelCallback.onStart();
        }
    }
}
