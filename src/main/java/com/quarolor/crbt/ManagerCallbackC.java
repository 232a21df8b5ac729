/*
 * Callback that OrderPayListener hands to upgradeVip: onStart places the order with the flag
 * false, as that listener's direct path does, and logs result 1.
 */
package com.quarolor.crbt;

import com.quarolor.log.StatsLogger;

final class ManagerCallbackC implements SimpleCallback {
    final OrderPayListener parent;

    ManagerCallbackC(OrderPayListener parent) {
        this.parent = parent;
    }

    public final void onStart() {
        this.parent.manager.orderWithAutoOpen(this.parent.context, this.parent.orderId, this.parent.info, false);
        StatsLogger.getInstance().logOrderResult(this.parent.orderId, 1);
    }
}
