/*
 * Positive-button handler of SettingView's clear-cache dialog. It dismisses the dialog, stores a
 * new ClearCacheTask in the owner and executes it, so SettingView.onClick can see that the task is
 * running.
 */
package com.quarolor.ui.view;

import com.quarolor.ui.dialog.BaseDialog;
import com.quarolor.ui.dialog.DialogButtonListener;

final class ConfirmClearCallback
    implements DialogButtonListener
{

    ConfirmClearCallback(SettingView settingview)
    {
        owner = settingview;
    }

    public final void onClick(BaseDialog basedialog)
    {
        basedialog.dismiss();
        owner.clearCacheTask = new ClearCacheTask(owner);
        owner.clearCacheTask.execute(new Object[0]);
    }

    final SettingView owner;
}
