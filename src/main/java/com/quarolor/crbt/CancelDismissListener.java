/*
 * Cancel handler that logs a dialog-click statistic, stores false as the default Migoo choice
 * through RingOrderManager, and then runs the optional callback's onStart.
 */
package com.quarolor.crbt;

import android.content.DialogInterface;
import com.quarolor.log.StatsLogger;

final class CancelDismissListener implements DialogInterface.OnCancelListener {
    final SimpleCallback callback;

    CancelDismissListener(RingOrderManager manager, SimpleCallback callback) {
        this.callback = callback;
    }

    public final void onCancel(DialogInterface dialog) {
        StatsLogger.getInstance().logDialogClick("1", 3, 2);
        RingOrderManager.saveDefaultMigooChoice(false);
        if (this.callback != null) {
            this.callback.onStart();
        }
    }
}
