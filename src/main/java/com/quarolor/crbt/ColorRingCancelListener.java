/*
 * Cancel handler that only keeps its RingOrderManager; onCancel has an empty body, so cancelling
 * simply closes the dialog.
 */
package com.quarolor.crbt;

import android.content.DialogInterface;

/**
 * Back-cancel of the free colour-ring order dialog (showColorRingOrderSimple). Like
 * NoopCancelListener, cancelling logs nothing and resets nothing.
 */
final class ColorRingCancelListener implements DialogInterface.OnCancelListener {
    final RingOrderManager manager;

    ColorRingCancelListener(RingOrderManager manager) {
        this.manager = manager;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }
}
