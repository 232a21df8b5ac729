/*
 * Cancel listener with an empty body: cancelling the dialog it is set on triggers no extra work or
 * statistics.
 */
package com.quarolor.crbt;

import android.content.DialogInterface;

final class NoopCancelListener implements DialogInterface.OnCancelListener {

    final RingOrderManager manager;

    NoopCancelListener(RingOrderManager manager) {
        this.manager = manager;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }
}
