/*
 * Confirm-button handler of a cancel dialog. It closes the dialog, then queries the ring by the
 * item's code, passing a CancelConfirmCallback that holds this listener so it can reach crbtItem
 * later.
 */
package com.quarolor.ui.cell;

import android.view.View;

import com.quarolor.crbt.RingOrderManager;
import com.quarolor.data.adapter.CrbtItem;
import com.quarolor.ui.dialog.BaseDialog;
import com.quarolor.ui.dialog.DialogButtonListener;

final class CancelConfirmListener implements DialogButtonListener {

    final View cell;
    final CrbtItem crbtItem;

    CancelConfirmListener(View view, CrbtItem item)
    {
        super();
        cell = view;
        crbtItem = item;
    }

    @Override
    public final void onClick(BaseDialog basedialog)
    {
        basedialog.dismiss();
        RingOrderManager.getInstance().queryRingByMusic(cell.getContext(), crbtItem.crbtInfo.code, new CancelConfirmCallback(this));
    }
}
