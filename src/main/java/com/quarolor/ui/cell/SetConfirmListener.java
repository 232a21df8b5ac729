package com.quarolor.ui.cell;

import com.quarolor.crbt.RingOrderManager;
import com.quarolor.ui.dialog.BaseDialog;
import com.quarolor.ui.dialog.DialogButtonListener;

final class SetConfirmListener implements DialogButtonListener {

    final CrbtSetCell cell;

    SetConfirmListener(CrbtSetCell crbtsetcell)
    {
        super();
        cell = crbtsetcell;
    }

    @Override
    public final void onButtonClick(BaseDialog basedialog)
    {
        // Dismisses the dialog before sending the request by code. The callback shows a toast and
        // notifies the listener.
        basedialog.dismiss();
        RingOrderManager.getInstance().showProcessingAndRequest(cell.getContext(), cell.crbtInfo.code, new SetConfirmCallback(this));
    }
}
