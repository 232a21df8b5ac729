package com.quarolor.ui.cell;

import com.quarolor.ui.dialog.BaseDialog;
import com.quarolor.ui.dialog.DialogButtonListener;

/**
 * Only dismisses the dialog; the held cell is never used.
 */
final class DismissListener implements DialogButtonListener {

    final CrbtSetCell cell;

    DismissListener(CrbtSetCell crbtsetcell)
    {
        super();
        cell = crbtsetcell;
    }

    @Override
    public final void onButtonClick(BaseDialog basedialog)
    {
        basedialog.dismiss();
    }
}
