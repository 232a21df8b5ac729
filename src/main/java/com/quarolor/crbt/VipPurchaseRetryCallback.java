/*
 * Callback that VipPurchaseDialogListener hands to openVip; whatever its name, it places the order
 * through orderWithAutoOpen with true and logs event code 1.
 */
package com.quarolor.crbt;

import com.quarolor.log.StatsLogger;

final class VipPurchaseRetryCallback implements SimpleCallback {
    final VipPurchaseDialogListener owner;

    VipPurchaseRetryCallback(VipPurchaseDialogListener owner) {
        this.owner = owner;
    }

    @Override
    public void onStart() {

        owner.manager.orderWithAutoOpen(owner.context, owner.orderId, owner.clickLog, true);
        StatsLogger.getInstance().logEvent(owner.orderId, 1);
    }
}
