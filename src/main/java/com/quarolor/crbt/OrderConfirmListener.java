/*
 * Confirm-button handler that dismisses the dialog and chooses how to place an order from SpConfig
 * flags. If Migoo is present and ordered is set, the order goes out at once. Otherwise, when
 * migooSwitch is on, it goes through upgradeVip if crbtOpen is set and through openVip if not.
 * Each of these gets a callback that places the order later.
 */
package com.quarolor.crbt;

import android.content.Context;
import com.quarolor.log.ClickLog;
import com.quarolor.log.StatsLogger;
import com.quarolor.ui.dialog.BaseDialog;
import com.quarolor.ui.dialog.DialogButtonListener;

final class OrderConfirmListener implements DialogButtonListener {
    final RingOrderManager manager;
    final Context context;
    final String orderId;
    final ClickLog info;
    final String tip;
    final String extra;

    OrderConfirmListener(RingOrderManager manager, Context context, String orderId, ClickLog info, String tip, String extra) {
        this.manager = manager;
        this.context = context;
        this.orderId = orderId;
        this.info = info;
        this.tip = tip;
        this.extra = extra;
    }

    public final void onClick(BaseDialog dialog) {
        dialog.dismiss();
        if (SpConfig.getInstance().hasMigoo() && SpConfig.getInstance().ordered) {
            this.manager.orderWithAutoOpen(this.context, this.orderId, this.info, true);
            StatsLogger.getInstance().logOrderResult(this.orderId, 1);
        } else if (SpConfig.getInstance().migooSwitch) {
            if (SpConfig.getInstance().crbtOpen) {
                this.manager.upgradeVip(this.context, this.orderId, this.info, new ManagerCallbackA(this), null, 2);
            } else {
                this.manager.openVip(this.context, this.orderId, this.info, new ManagerCallbackB(this), null, 1);
            }
        }
    }
}
