/*
 * Ignores eventCode: every event it receives posts its result, wrapped in a SetTextRunnable, to
 * RingOrderManager.handler.
 */
package com.quarolor.crbt;

import com.quarolor.event.bus.EventListener;

/** Receives the SMS verification code event and fills it in on the handler's thread. */
final class SmsCodeListener implements EventListener {
    final RingOrderManager owner;

    SmsCodeListener(RingOrderManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onEvent(int eventCode, Object result) {
        owner.handler.post(new SetTextRunnable(this, result));
    }
}
