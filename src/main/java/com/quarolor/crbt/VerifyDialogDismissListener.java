/*
 * Dismiss handler tied to a RingOrderManager; however the dialog closes, by button, back key or
 * code, it resets the manager's verification state and writes a log line.
 */
package com.quarolor.crbt;

import android.content.DialogInterface;

import com.quarolor.log.Logger;

final class VerifyDialogDismissListener implements DialogInterface.OnDismissListener {

    final RingOrderManager manager;

    VerifyDialogDismissListener(RingOrderManager manager) {
        this.manager = manager;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Any dismissal drops the code field and calls cancelCountdown to stop the verification
        // countdown.
        manager.codeInput = null;
        manager.cancelCountdown();
        Logger.log("BSN*********onDismiss***********");
    }
}
