/*
 * Cancel handler that always dismisses the dialog, then dismisses it a second time in mode 0 or
 * resets AppConfig in mode 1.
 */
package com.quarolor.contacts;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnCancelListener {
    final int mode;

    DialogCancelListener(int mode) {
        super();
        this.mode = mode;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        dialog.dismiss();
        if(this.mode == 0) {
            dialog.dismiss();
        }
        else if(this.mode == 1) {
            AppConfig.reset();
        }
    }
}
