/*
 * Counterpart of PurchaseSuccessCallback for the openVip path: orders through orderWithAutoOpen
 * with false, then logs event code 1 for the order id.
 */
package com.quarolor.crbt;

import com.quarolor.log.StatsLogger;

final class PurchaseSuccessCallback2 implements SimpleCallback {
    final PurchaseDialogListener owner;

    PurchaseSuccessCallback2(PurchaseDialogListener owner) {
        this.owner = owner;
    }

    @Override
    public void onStart() {
        owner.manager.orderWithAutoOpen(owner.context, owner.orderId, owner.clickLog, false);
        StatsLogger.getInstance().logEvent(owner.orderId, 1);
    }
}
