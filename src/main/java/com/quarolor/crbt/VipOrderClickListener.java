/*
 * Confirm handler for the VIP pay dialog. It closes the dialog and logs the event with 3 when the
 * PayDialog box is checked and 1 otherwise. It then calls
 * RingOrderManager.requestOrderWithCallback with that checked state and the context, callback,
 * click log and message it was built with. The box is read after dismiss, so PayDialog must keep
 * its state once closed.
 */
package com.quarolor.crbt;

import android.content.Context;

import com.quarolor.log.ClickLog;
import com.quarolor.log.StatsLogger;
import com.quarolor.ui.dialog.BaseDialog;
import com.quarolor.ui.dialog.DialogButtonListener;
import com.quarolor.ui.dialog.PayDialog;

final class VipOrderClickListener implements DialogButtonListener {
    final RingOrderManager owner;
    final PayDialog vipCheck;
    final Context context;
    final SimpleCallback callback;
    final ClickLog logEntry;
    final String message;

    VipOrderClickListener(RingOrderManager owner, PayDialog vipCheck, Context context, SimpleCallback callback, ClickLog logEntry, String message) {
        this.owner = owner;
        this.vipCheck = vipCheck;
        this.context = context;
        this.callback = callback;
        this.logEntry = logEntry;
        this.message = message;
    }

    public final void onClick(BaseDialog dialog) {
        dialog.dismiss();
        boolean checked = this.vipCheck.isChecked();
        StatsLogger.getInstance().logDialogEvent("1", checked ? 3 : 1, 1);
        this.owner.requestOrderWithCallback(this.context, checked, callback, logEntry, message);
    }
}
