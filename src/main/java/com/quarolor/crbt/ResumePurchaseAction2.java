package com.quarolor.crbt;

final class ResumePurchaseAction2 implements SimpleCallback {
    final OrderPayListener owner;

    ResumePurchaseAction2(OrderPayListener owner) {
        this.owner = owner;
    }

    @Override
    public void onStart() {
        // Same steps as ResumePurchaseAction: confirm, clear the saved default, then reopen the
        // pay dialog.
        owner.info.confirmed = true;
        RingOrderManager.saveDefaultMigooChoice(false);
        owner.manager.showColorRingPayOrder(owner.context, owner.orderId, owner.payType, owner.channel, owner.amount, owner.url, owner.info);
    }
}
