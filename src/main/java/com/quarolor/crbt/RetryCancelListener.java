/*
 * Cancel button of RetrySpecialMemberDialog. It closes the dialog and logs click value 2 for the
 * ring without running the dialog's callback.
 */
package com.quarolor.crbt;

import com.quarolor.log.StatsLogger;

/**
 * Dismisses dialog when retry dialog is cancelled.
 */
final class RetryCancelListener implements com.quarolor.ui.dialog.DialogButtonListener {
    final RetrySpecialMemberDialog parent;

    RetryCancelListener(RetrySpecialMemberDialog parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(com.quarolor.ui.dialog.BaseDialog dialog) {
        dialog.dismiss();
        StatsLogger.getInstance().logClick(parent.ringId, 2);
    }
}
