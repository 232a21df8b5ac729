package com.quarolor.crbt;

final class ResumePurchaseAction implements SimpleCallback {
    final OrderPayListener owner;

    ResumePurchaseAction(OrderPayListener owner) {
        this.owner = owner;
    }

    @Override
    public void onStart() {
        // Marks the order confirmed and clears the saved default choice before reopening the pay
        // dialog.
        owner.info.confirmed = true;
        RingOrderManager.saveDefaultMigooChoice(false);
        owner.manager.showColorRingPayOrder(owner.context, owner.orderId, owner.payType, owner.channel, owner.amount, owner.url, owner.info);

    }
}
