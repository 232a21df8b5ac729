/*
 * Confirm handler of the order dialog that offers the Migoo option: it saves the remember-choice
 * flag, then either goes through a VIP step via upgradeVip or openVip, or places the order
 * directly. It stores every field needed to rebuild the payment dialog, because the retry
 * callbacks handed to the VIP step read them back through this object, while the success callbacks
 * place the order and log event code 1.
 */
package com.quarolor.crbt;

import android.content.Context;

import com.quarolor.log.ClickLog;
import com.quarolor.log.LogInfo;
import com.quarolor.log.StatsLogger;
import com.quarolor.ui.dialog.BaseDialog;
import com.quarolor.ui.dialog.DialogButtonListener;
import com.quarolor.ui.dialog.OrderDialog;

final class PurchaseDialogListener implements DialogButtonListener {
    final Context context;
    final String orderId;
    final ClickLog clickLog;
    final String tipText;
    final String payType;

    final RingOrderManager manager;
    final OrderDialog choice;

    final String remark;
    final String amount;
    final String channel;
    final String extraData;
    final LogInfo logInfo;
    final String extra1;
    final String extra2;
    final String extra3;

    PurchaseDialogListener(RingOrderManager manager, OrderDialog choice, Context context, String orderId,
                           ClickLog clickLog, String tipText, String payType, String remark, String amount,
                           String channel, String extraData, String extra1, String extra2, String extra3, LogInfo logInfo) {
        this.manager = manager;
        this.choice = choice;
        this.context = context;
        this.orderId = orderId;
        this.clickLog = clickLog;
        this.tipText = tipText;
        this.payType = payType;
        this.remark = remark;
        this.amount = amount;
        this.channel = channel;
        this.extraData = extraData;
        this.extra1 = extra1;
        this.extra2 = extra2;
        this.extra3 = extra3;
        this.logInfo = logInfo;
    }

    @Override
    public void onClick(BaseDialog dialog) {
        dialog.dismiss();
// 顺道保存用户选项
        boolean isDefault = choice.isRememberChoice();
        RingOrderManager.saveDefaultMigooChoice(isDefault);
        // The VIP step needs both the checkbox and the migooSwitch config; crbtOpen then picks
        // upgradeVip with code 4 or openVip with code 3, each with its own success and retry pair.
        if (choice.isMigooChecked() && SpConfig.getInstance().migooSwitch) {

            if (SpConfig.getInstance().crbtOpen) {
                manager.upgradeVip(context,orderId,clickLog,new PurchaseSuccessCallback(this),new PurchaseRetryCallback(this),4);
            } else {
                manager.openVip(context,orderId,clickLog,new PurchaseSuccessCallback2(this),new PurchaseRetryCallback2(this),3);
            }
        } else {
            // Without the VIP step the order goes straight to orderWithAutoOpen with false, the
            // same call the success callbacks make.
            manager.orderWithAutoOpen(context, orderId, clickLog, false);
            StatsLogger.getInstance().logEvent(orderId, 1);
        }
    }

}
