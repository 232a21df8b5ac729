/*
 * OK-button handler that dismisses the dialog, logs a click statistic, and passes its stored
 * context, callback, ClickLog and message to requestOrderWithCallback, with true as the second
 * argument.
 */
package com.quarolor.crbt;

import android.content.Context;
import com.quarolor.log.ClickLog;
import com.quarolor.ui.dialog.BaseDialog;
import com.quarolor.ui.dialog.DialogButtonListener;
import com.quarolor.log.StatsLogger;

final class OrderOkListener implements DialogButtonListener {
    final RingOrderManager manager;
    final Context context;
    /**
     * The callback is only passed through to requestOrderWithCallback, and this listener never
     * invokes it itself.
     */
    final SimpleCallback callback;
    final ClickLog logger;
    final String message;

    OrderOkListener(RingOrderManager manager, Context context, SimpleCallback callback, ClickLog logger, String message) {
        this.manager = manager;
        this.context = context;
        this.callback = callback;
        this.logger = logger;
        this.message = message;
    }

    public final void onClick(BaseDialog dialog) {
        dialog.dismiss();
        StatsLogger.getInstance().logDialogClick("1", 3, 1);
        this.manager.requestOrderWithCallback(this.context, true, this.callback, this.logger, this.message);
    }
}
