/*
 * Positive-button handler for PurchaseHandler's device-information notice; pressing it only
 * dismisses that dialog.
 */
package com.quarolor.crbt;

import com.quarolor.ui.dialog.BaseDialog;
import com.quarolor.ui.dialog.DialogButtonListener;

final class DismissDialogListener implements DialogButtonListener {
    final PurchaseHandler owner;

    DismissDialogListener(PurchaseHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(BaseDialog dialog) {
        dialog.dismiss();
    }
}
