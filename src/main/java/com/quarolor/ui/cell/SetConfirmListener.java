/*
 * Confirm-button handler of a set-ringtone dialog. It dismisses the dialog, then calls
 * showProcessingAndRequest with the cell's context, the item's code and a SetConfirmCallback that
 * reads crbtItem back through this listener.
 */
package com.quarolor.ui.cell;

import android.view.View;

import com.quarolor.crbt.RingOrderManager;
import com.quarolor.data.adapter.CrbtItem;
import com.quarolor.ui.dialog.BaseDialog;
import com.quarolor.ui.dialog.DialogButtonListener;

final class SetConfirmListener implements DialogButtonListener {

    final View cell;
    final CrbtItem crbtItem;

    SetConfirmListener(View view, CrbtItem item)
    {
        super();
        cell = view;
        crbtItem = item;
    }

    @Override
    public final void onClick(BaseDialog basedialog)
    {
        basedialog.dismiss();
        RingOrderManager.getInstance().showProcessingAndRequest(cell.getContext(), crbtItem.crbtInfo.code, new SetConfirmCallback(this));
    }
}
