/*
 * Cancel handler for a dialog: it logs a dialog-click statistic with fixed codes, then calls the
 * supplied callback's onStart if one was given, so the caller's flow proceeds.
 */
package com.quarolor.crbt;

import android.content.DialogInterface;
import com.quarolor.log.StatsLogger;

final class CancelCallbackListener2 implements DialogInterface.OnCancelListener {
    final SimpleCallback callback;

    CancelCallbackListener2(RingOrderManager manager, SimpleCallback callback) {
        this.callback = callback;
    }

    public final void onCancel(DialogInterface dialog) {
        StatsLogger.getInstance().logDialogClick("1", 2, 2);
        if (this.callback != null) {
            this.callback.onStart();
        }
    }
}
