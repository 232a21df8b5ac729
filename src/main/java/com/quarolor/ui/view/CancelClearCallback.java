/*
 * Negative-button handler of SettingView's clear-cache dialog: it dismisses the dialog and starts
 * nothing.
 */
package com.quarolor.ui.view;

import com.quarolor.ui.dialog.BaseDialog;
import com.quarolor.ui.dialog.DialogButtonListener;

final class CancelClearCallback
    implements DialogButtonListener
{

    CancelClearCallback(SettingView settingview)
    {
        owner = settingview;
    }

    public final void onClick(BaseDialog basedialog)
    {
        basedialog.dismiss();
    }

    final SettingView owner;
}
