/*
 * Callback that OrderConfirmListener hands to upgradeVip: onStart places that listener's stored
 * order through orderWithAutoOpen with the flag true, then logs result 1.
 */
package com.quarolor.crbt;

import com.quarolor.log.StatsLogger;

final class ManagerCallbackA implements SimpleCallback {
    final OrderConfirmListener parent;

    ManagerCallbackA(OrderConfirmListener parent) {
        this.parent = parent;
    }

    public final void onStart() {
        this.parent.manager.orderWithAutoOpen(this.parent.context, this.parent.orderId, this.parent.info, true);
        StatsLogger.getInstance().logOrderResult(this.parent.orderId, 1);
    }
}
