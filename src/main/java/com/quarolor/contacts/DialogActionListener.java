/*
 * Dialog button handler that acts by mode: mode 0 dismisses the dialog, mode 1 resets AppConfig
 * without dismissing, and any other mode does nothing.
 */
package com.quarolor.contacts;

import com.quarolor.ui.dialog.BaseDialog;
import com.quarolor.ui.dialog.DialogButtonListener;

final class DialogActionListener implements DialogButtonListener {
    final int mode;

    DialogActionListener(int mode) {
        super();
        this.mode = mode;
    }

    @Override
    public final void onClick(BaseDialog dialog) {
        if(this.mode == 0) {
            dialog.dismiss();
        }
        else if(this.mode == 1) {
            AppConfig.reset();
        }
    }
}
