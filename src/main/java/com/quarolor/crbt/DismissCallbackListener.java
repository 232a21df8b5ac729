/*
 * Button handler that dismisses the dialog, logs the same click codes as the cancel listener,
 * stores false as the default Migoo choice and then runs the optional callback's onStart.
 */
package com.quarolor.crbt;

import com.quarolor.log.StatsLogger;
import com.quarolor.ui.dialog.BaseDialog;
import com.quarolor.ui.dialog.DialogButtonListener;

final class DismissCallbackListener implements DialogButtonListener {
    final SimpleCallback callback;

    DismissCallbackListener(RingOrderManager manager, SimpleCallback callback) {
        this.callback = callback;
    }

    public final void onClick(BaseDialog dialog) {
        dialog.dismiss();
        StatsLogger.getInstance().logDialogClick("1", 3, 2);
        RingOrderManager.saveDefaultMigooChoice(false);
        if (this.callback != null) {
            this.callback.onStart();
        }
    }
}
