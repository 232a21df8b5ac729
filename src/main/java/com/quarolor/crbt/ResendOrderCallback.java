/*
 * Passed to confirmSubscription for order flag 3. It resends the same order with no code and a
 * false fourth argument, reusing the SpOrderCallback's context, ring id, log entry and VIP flag.
 */
package com.quarolor.crbt;

/** Callback for resend order confirmation dialog. */
final class ResendOrderCallback implements SimpleCallback {
    final SpOrderCallback parent;

    ResendOrderCallback(SpOrderCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void onStart() {
        parent.owner.sendOrderRequest(parent.context, parent.ringId, null, false, parent.logParam, parent.vipFlag);
    }
}
