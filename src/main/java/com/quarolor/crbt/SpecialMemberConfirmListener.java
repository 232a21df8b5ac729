/*
 * Confirm button of SpecialMemberFailDialog. It closes the dialog, runs the dialog's callback if
 * there is one, and logs click value 1, whereas cancel logs 2.
 */
package com.quarolor.crbt;

import com.quarolor.log.StatsLogger;

/** Confirm for special member retry. */
final class SpecialMemberConfirmListener implements com.quarolor.ui.dialog.DialogButtonListener {
    final SpecialMemberFailDialog parent;

    SpecialMemberConfirmListener(SpecialMemberFailDialog parent) {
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
