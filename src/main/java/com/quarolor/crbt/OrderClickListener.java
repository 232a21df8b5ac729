/*
 * Closes the pay dialog and logs the dialog event with 3 when the PayDialog box is checked and 1
 * otherwise; unlike VipOrderClickListener, it sends no order request.
 */
package com.quarolor.crbt;

import com.quarolor.log.StatsLogger;
import com.quarolor.ui.dialog.BaseDialog;
import com.quarolor.ui.dialog.DialogButtonListener;
import com.quarolor.ui.dialog.PayDialog;

final class OrderClickListener implements DialogButtonListener {
    final RingOrderManager owner;
    final PayDialog vipCheck;

    OrderClickListener(RingOrderManager owner, PayDialog vipCheck) {
        this.owner = owner;
        this.vipCheck = vipCheck;
    }

    public final void onClick(BaseDialog dialog) {
        dialog.dismiss();
        boolean checked = this.vipCheck.isChecked();
        StatsLogger.getInstance().logDialogEvent("1", checked ? 3 : 1, 2);
    }
}
