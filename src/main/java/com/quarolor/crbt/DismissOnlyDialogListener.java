/*
 * Dialog button handler that closes the dialog and nothing else; unlike the cancel listeners it
 * records no statistics event.
 */
package com.quarolor.crbt;

import com.quarolor.ui.dialog.BaseDialog;
import com.quarolor.ui.dialog.DialogButtonListener;

final class DismissOnlyDialogListener implements DialogButtonListener {

    final RingOrderManager manager;

    DismissOnlyDialogListener(RingOrderManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(BaseDialog dialog) {
        dialog.dismiss();
    }
}
