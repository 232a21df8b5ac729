package com.quarolor.crbt;

final class ResumePurchaseAction2 implements SimpleCallback {
    final OrderPayListener owner;

    ResumePurchaseAction2(OrderPayListener owner) {
        this.owner = owner;
    }

    @Override
    public void onStart() {
        // Same steps as ResumePurchaseAction: confirm, clear the saved default, then show the
        // monthly order.
        owner.info.confirmed = true;
        RingOrderManager.saveDefaultMigooChoice(false);
        owner.manager.showMonthlyOrder(owner.context, owner.orderId, owner.remark, owner.amount, owner.channel, owner.extraData, owner.info);
    }
}
