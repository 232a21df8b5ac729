/*
 * Same steps as PurchaseRetryCallback but handed to openVip: confirm the click log, store false as
 * the default Migoo choice, then reopen the payment order dialog from PurchaseDialogListener's
 * fields.
 */
package com.quarolor.crbt;

final class PurchaseRetryCallback2 implements SimpleCallback {
    final PurchaseDialogListener owner;

    PurchaseRetryCallback2(PurchaseDialogListener owner) {
        this.owner = owner;
    }

    @Override
    public void onStart() {
        owner.clickLog.confirmed = true;
        RingOrderManager.saveDefaultMigooChoice(false);
        owner.manager.showColorRingOrderWithPayment(owner.context, owner.remark, owner.amount, owner.channel, owner.orderId, owner.extraData, owner.extra1, owner.extra2, owner.extra3, owner.clickLog, owner.logInfo);
    }
}
