package com.quarolor.ui.cell;

import com.quarolor.crbt.RingOrderManager;
import com.quarolor.ui.dialog.BaseDialog;
import com.quarolor.ui.dialog.DialogButtonListener;

final class CancelConfirmListener implements DialogButtonListener {

    final CrbtSetCell cell;

    CancelConfirmListener(CrbtSetCell crbtsetcell)
    {
        super();
        cell = crbtsetcell;
    }

    @Override
    public final void onButtonClick(BaseDialog basedialog)
    {
        // Dismisses first, then queries by the ring code. The callback asks the listener to cancel
        // that code.
        basedialog.dismiss();
        RingOrderManager.getInstance().queryRingByMusic(cell.getContext(), cell.crbtInfo.code, new CancelConfirmCallback(this));
    }
}
