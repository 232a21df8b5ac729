/*
 * When its dialog closes, clears the saved phone number by storing an empty value with the flag
 * false, which VerifyPhoneClickListener sets to true only after a code check, then reports
 * cancellation to the ConfirmCallback.
 */
package com.quarolor.crbt;

import com.quarolor.ui.dialog.OnCloseListener;

final class ClearPhoneCallback implements OnCloseListener {

    final RingOrderManager manager;
    final ConfirmCallback callback;

    ClearPhoneCallback(RingOrderManager manager, ConfirmCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onClose() {
        PhoneUtils.getInstance();
        PhoneUtils.savePhoneNum("", false);
        // The callback may be null, in which case only the number is cleared.
        if (null == callback) {
            return;
        }
        callback.onCancel();
    }
}
