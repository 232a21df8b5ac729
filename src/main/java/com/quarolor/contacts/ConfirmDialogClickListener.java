package com.quarolor.contacts;

import android.content.Context;

import com.quarolor.ui.dialog.BaseDialog;
import com.quarolor.ui.dialog.DialogButtonListener;

/**
 * Dismisses the dialog, opens the update url, and in mode 1 also resets AppConfig.
 */
final class ConfirmDialogClickListener implements DialogButtonListener {
    final String url;
    final Context context;
    final int mode;

    ConfirmDialogClickListener(String url, Context context, int mode) {
        super();
        this.url = url;
        this.context = context;
        this.mode = mode;
    }

    @Override
    public final void onClick(BaseDialog dialog) {
        dialog.dismiss();
        // Runs after dismiss, so the dialog is already closing while the update url is opened.
        CacheCleaner.openUpdateUrl(this.url, this.context);
        if(this.mode == 1) {
            AppConfig.reset();
        }
    }
}
