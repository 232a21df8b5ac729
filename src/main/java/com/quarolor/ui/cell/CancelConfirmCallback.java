/*
 * Finishes a ringtone cancel: when the query started by CancelConfirmListener reaches onStart, it
 * asks the item's listener to cancel that ringtone code.
 */
package com.quarolor.ui.cell;

import com.quarolor.crbt.SimpleCallback;

final class CancelConfirmCallback implements SimpleCallback {

    final CancelConfirmListener owner;

    CancelConfirmCallback(CancelConfirmListener cancelconfirmlistener)
    {
        super();
        owner = cancelconfirmlistener;
    }

    @Override
    public final void onStart()
    {
        // Without a listener on the item the callback does nothing.
        if(owner.crbtItem.listener != null)
            owner.crbtItem.listener.cancelRingtone(owner.crbtItem.crbtInfo.code);
    }
}
