/*
 * Callback that VipPurchaseDialogListener hands to upgradeVip; it orders through orderWithAutoOpen
 * with true, unlike the false used by PurchaseSuccessCallback, and logs event code 1.
 */
package com.quarolor.crbt;

import com.quarolor.log.StatsLogger;

final class VipPurchaseSuccessCallback implements SimpleCallback {
    final VipPurchaseDialogListener owner;

    VipPurchaseSuccessCallback(VipPurchaseDialogListener owner) {
        this.owner = owner;
    }

    @Override
    public void onStart() {
        owner.manager.orderWithAutoOpen(owner.context, owner.orderId, owner.clickLog, true);
        StatsLogger.getInstance().logEvent(owner.orderId, 1);
    }
}
