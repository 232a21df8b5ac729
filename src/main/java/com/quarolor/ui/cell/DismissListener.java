/*
 * Dialog button handler that only dismisses the dialog it is attached to, as TrackCell's download
 * prompt does with its negative button.
 */
package com.quarolor.ui.cell;

import android.view.View;

import com.quarolor.ui.dialog.BaseDialog;
import com.quarolor.ui.dialog.DialogButtonListener;

final class DismissListener implements DialogButtonListener {

    final View cell;

    DismissListener(View view)
    {
        super();
        cell = view;
    }

    @Override
    public final void onClick(BaseDialog basedialog)
    {
        basedialog.dismiss();
    }
}
