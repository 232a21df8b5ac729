/*
 * Cancel listener for download prompts with an empty callback, so a cancel has no effect beyond
 * the dialog closing itself.
 */
package com.quarolor.ui.cell;

import android.content.DialogInterface;
import android.view.View;

/**
 * Back on a download prompt only closes it; nothing is downloaded.
 */
final class DownloadDialogCancelListener implements DialogInterface.OnCancelListener {

    final View cell;

    DownloadDialogCancelListener(View view)
    {
        super();
        cell = view;
    }

    @Override
    public final void onCancel(DialogInterface dialoginterface)
    {
    }
}
