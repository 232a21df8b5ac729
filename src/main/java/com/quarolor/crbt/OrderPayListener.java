/*
 * Pay-button handler for an OrderDialog. It first saves the dialog's remember-choice state as the
 * default Migoo choice, then routes the order. The order goes through a VIP step only when the
 * dialog's Migoo box is checked and migooSwitch is on: upgradeVip if crbtOpen is set, openVip if
 * not. Each VIP call gets a callback and a second action built from this listener.
 */
package com.quarolor.crbt;

import android.content.Context;
import com.quarolor.log.ClickLog;
import com.quarolor.log.Logger;
import com.quarolor.log.StatsLogger;
import com.quarolor.ui.dialog.BaseDialog;
import com.quarolor.ui.dialog.DialogButtonListener;
import com.quarolor.ui.dialog.OrderDialog;

final class OrderPayListener implements DialogButtonListener {
    final RingOrderManager manager;
    final OrderDialog dialog;
    final Context context;
    final String orderId;
    final ClickLog info;
    final String tip;
    final String extra;
    final String payType;
    final String channel;
    final String amount;
    final String url;

    OrderPayListener(RingOrderManager manager, OrderDialog dialog, Context context, String orderId, ClickLog info, String tip, String extra, String payType, String channel, String amount, String url) {
        this.manager = manager;
        this.dialog = dialog;
        this.context = context;
        this.orderId = orderId;
        this.info = info;
        this.tip = tip;
        this.extra = extra;
        this.payType = payType;
        this.channel = channel;
        this.amount = amount;
        this.url = url;
    }

    public final void onClick(BaseDialog dialog) {
        Logger.log("showOrderTip>>>onOK>>>");
        dialog.dismiss();
        // this.dialog is the OrderDialog captured at construction, so its checkbox state can still
        // be read after the clicked dialog is dismissed.
        boolean picked = this.dialog.isRememberChoice();
        // The choice is saved before branching, so it persists whichever route is taken.
        RingOrderManager.saveDefaultMigooChoice(picked);
        if (this.dialog.isMigooChecked() && SpConfig.getInstance().migooSwitch) {
            if (SpConfig.getInstance().crbtOpen) {
                this.manager.upgradeVip(this.context, this.orderId, this.info, new ManagerCallbackC(this), new ResumePurchaseAction(this), 4);
                return;
            } else {
                this.manager.openVip(this.context, this.orderId, this.info, new ShowPurchaseResultAction(this), new ResumePurchaseAction2(this), 3);
                return;
            }
        }
        // Reached when either condition fails; the order goes out directly with the flag false, as
        // ManagerCallbackC does.
        this.manager.orderWithAutoOpen(this.context, this.orderId, this.info, false);
        StatsLogger.getInstance().logOrderResult(this.orderId, 1);
    }
}
