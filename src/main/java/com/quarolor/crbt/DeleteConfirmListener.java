/*
 * Button handler that closes its BaseDialog and only then calls onStart on the SimpleCallback it
 * was built with.
 */
package com.quarolor.crbt;

import com.quarolor.ui.dialog.BaseDialog;
import com.quarolor.ui.dialog.DialogButtonListener;

final class DeleteConfirmListener implements DialogButtonListener {
    /**
     * May be null; onClick then only dismisses.
     */
    final SimpleCallback callback;

    final RingOrderManager manager;

    DeleteConfirmListener(RingOrderManager manager, SimpleCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onClick(BaseDialog dialog) {
        // Dismisses first, then runs the callback if one was given; a null callback just closes.
        dialog.dismiss();
        if (callback != null) {
            callback.onStart();
        }
    }
}
