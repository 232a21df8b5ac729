package com.quarolor.crbt;

final class ResumePurchaseAction implements SimpleCallback {
    final OrderPayListener owner;

    ResumePurchaseAction(OrderPayListener owner) {
        this.owner = owner;
    }

    @Override
    public void onStart() {
        // Marks the order confirmed and clears the saved default choice before showing the monthly
        // order.
        owner.info.confirmed = true;
        RingOrderManager.saveDefaultMigooChoice(false);
        owner.manager.showMonthlyOrder(owner.context, owner.orderId, owner.remark, owner.amount, owner.channel, owner.extraData, owner.info);

    }
}
