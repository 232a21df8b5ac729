/*
 * Fires when SpecialMemberFailDialog is cancelled without a button, for example with back. It
 * closes the dialog and logs the same click value 2 as the cancel button.
 */
package com.quarolor.crbt;

import com.quarolor.log.StatsLogger;

/** Logs cancel when special member dialog is dismissed without button click. */
final class SpecialMemberDismissListener implements android.content.DialogInterface.OnCancelListener {
    final SpecialMemberFailDialog parent;

    SpecialMemberDismissListener(SpecialMemberFailDialog parent) {
        this.parent = parent;
    }

    @Override
    public final void onCancel(android.content.DialogInterface dialog) {
        dialog.dismiss();
        StatsLogger.getInstance().logClick(parent.ringId, 2);
    }
}
