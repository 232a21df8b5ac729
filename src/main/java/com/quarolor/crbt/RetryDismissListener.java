/*
 * Fires when RetrySpecialMemberDialog is cancelled without a button, for example with back. It
 * closes the dialog and logs the same click value 2 as the cancel button.
 */
package com.quarolor.crbt;

import com.quarolor.log.StatsLogger;

/**
 * OnCancelListener that logs click param when retry dialog is cancelled.
 */
final class RetryDismissListener implements android.content.DialogInterface.OnCancelListener {
    final RetrySpecialMemberDialog parent;

    RetryDismissListener(RetrySpecialMemberDialog parent) {
        this.parent = parent;
    }

    @Override
    public final void onCancel(android.content.DialogInterface dialog) {
        dialog.dismiss();
        StatsLogger.getInstance().logClick(parent.ringId, 2);
    }
}
