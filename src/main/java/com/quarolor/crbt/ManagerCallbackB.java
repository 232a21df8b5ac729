/*
 * Callback that OrderConfirmListener hands to openVip: onStart reads that listener's context,
 * order id and info, calls orderWithAutoOpen with true, then logs result 1.
 */
package com.quarolor.crbt;

import com.quarolor.log.StatsLogger;

final class ManagerCallbackB implements SimpleCallback {
    final OrderConfirmListener parent;

    ManagerCallbackB(OrderConfirmListener parent) {
        this.parent = parent;
    }

    public final void onStart() {
        this.parent.manager.orderWithAutoOpen(this.parent.context, this.parent.orderId, this.parent.info, true);
        StatsLogger.getInstance().logOrderResult(this.parent.orderId, 1);
    }
}
