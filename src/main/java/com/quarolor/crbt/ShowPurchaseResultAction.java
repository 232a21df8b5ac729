/*
 * SimpleCallback for OrderPayListener that orders through orderWithAutoOpen, passing the
 * listener's info as the click log and false, then logs event code 1.
 */
package com.quarolor.crbt;

import com.quarolor.log.StatsLogger;

final class ShowPurchaseResultAction implements SimpleCallback {
    final OrderPayListener owner;

    ShowPurchaseResultAction(OrderPayListener owner) {
        this.owner = owner;
    }

    @Override

    public void onStart() {
        owner.manager.orderWithAutoOpen(owner.context, owner.orderId, owner.info, false);
        StatsLogger.getInstance().logEvent(owner.orderId, 1);

    }
}
