/*
 * Confirm button of RetrySpecialMemberDialog. It closes the dialog, runs the dialog's callback if
 * there is one, and logs click value 1, whereas cancel logs 2.
 */
package com.quarolor.crbt;

import com.quarolor.log.StatsLogger;

/** Confirm for special member retry. */
final class RetryConfirmListener implements com.quarolor.ui.dialog.DialogButtonListener {
    final RetrySpecialMemberDialog parent;

    RetryConfirmListener(RetrySpecialMemberDialog parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(com.quarolor.ui.dialog.BaseDialog dialog) {
        dialog.dismiss();
        if (parent.callback != null) {
            parent.callback.onStart();
        }
        StatsLogger.getInstance().logClick(parent.ringId, 1);
    }
}
