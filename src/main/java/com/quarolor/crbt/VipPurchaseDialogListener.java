/*
 * Confirm handler of the VIP order dialog that picks one path from SpConfig flags: order directly,
 * upgradeVip or openVip, with VipPurchaseSuccessCallback or VipPurchaseRetryCallback placing the
 * order afterwards.
 */
package com.quarolor.crbt;

import android.content.Context;

import com.quarolor.log.ClickLog;
import com.quarolor.log.StatsLogger;
import com.quarolor.ui.dialog.BaseDialog;
import com.quarolor.ui.dialog.DialogButtonListener;

final class VipPurchaseDialogListener implements DialogButtonListener {
    final RingOrderManager manager;
    final Context context;
    final String orderId;
    final ClickLog clickLog;
    final String payType;
    final String tipText;

    VipPurchaseDialogListener(RingOrderManager manager, Context context, String orderId, ClickLog clickLog, String payType, String tipText) {
        this.manager = manager;
        this.context = context;
        this.orderId = orderId;
        this.clickLog = clickLog;
        this.payType = payType;
        this.tipText = tipText;
    }

    @Override
    public void onClick(BaseDialog dialog) {

        dialog.dismiss();
        // hasMigoo with ordered set orders at once with true; otherwise migooSwitch with crbtOpen
        // calls upgradeVip with code 2, migooSwitch alone calls openVip with code 1, and with
        // migooSwitch off nothing happens beyond the dismiss.
        if (SpConfig.getInstance().hasMigoo() && SpConfig.getInstance().ordered == true) {
            manager.orderWithAutoOpen(context, orderId, clickLog, true);
            StatsLogger.getInstance().logEvent(orderId, 1);
        }else
        if (SpConfig.getInstance().migooSwitch &&
                (SpConfig.getInstance().crbtOpen)) {
            manager.upgradeVip(context,orderId,clickLog,new VipPurchaseSuccessCallback(this),null,2);
        }else if (SpConfig.getInstance().migooSwitch) {
            manager.openVip(context,orderId,clickLog,new VipPurchaseRetryCallback(this),null,1);
        }
    }
}
