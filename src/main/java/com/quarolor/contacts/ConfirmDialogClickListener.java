package com.quarolor.contacts;

import android.content.Context;

import com.quarolor.ui.dialog.BaseDialog;
import com.quarolor.ui.dialog.DialogButtonListener;

/**
 * Dismisses the dialog, clears cached data for the message, and in mode 1 also resets AppConfig.
 */
final class ConfirmDialogClickListener implements DialogButtonListener {
    final String message;
    final Context context;
    final int mode;

    ConfirmDialogClickListener(String message, Context context, int mode) {
        super();
        this.message = message;
        this.context = context;
        this.mode = mode;
    }

    @Override
    public final void onClick(BaseDialog dialog) {
        dialog.dismiss();
        // Runs after dismiss, so the dialog is already closing while the cache is cleared.
        CacheCleaner.clearCache(this.message, this.context);
        if(this.mode == 1) {
            AppConfig.reset();
        }
    }
}
