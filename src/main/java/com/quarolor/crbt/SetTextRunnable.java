/*
 * A MainRunnable task that puts an SMS code from an event into the order dialog's input and clears
 * any error shown there. Whether or not that succeeds, it unregisters the SMS observer and removes
 * the owner's taskRunner from EventBus. This undoes the registration SpOrderCallback made for
 * order flag 2.
 */
package com.quarolor.crbt;

import com.garvolio.util.dmimage.task.MainRunnable;
import com.quarolor.contacts.AppConfig;
import com.quarolor.event.bus.EventBus;

/** Runnable that sets the captcha input text from the event result. */
final class SetTextRunnable extends MainRunnable {
    final SmsCodeListener parent;
    final Object result;

    SetTextRunnable(SmsCodeListener parent, Object result) {
        super();
        this.parent = parent;
        this.result = result;
    }

    @Override
    public final void runTask() {
        try {
            if (parent.owner.codeInput != null) {
                parent.owner.codeInput.setError(null);
                // result must be a String; any other type throws ClassCastException, and the catch
                // turns that into cleanup only.
                parent.owner.codeInput.setText(((String) result).trim());
            }
            SmsObserverRegistry.unregister(AppConfig.appContext);
            EventBus.getInstance().unregister(parent.owner.taskRunner);
        } catch (Exception e) {
            SmsObserverRegistry.unregister(AppConfig.appContext);
            EventBus.getInstance().unregister(parent.owner.taskRunner);
        }
    }
}
