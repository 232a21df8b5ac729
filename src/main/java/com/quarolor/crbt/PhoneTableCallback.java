/*
 * Logs the phone-table response, then passes it to SpConfig.parseOperatorNumbers, which splits the
 * mobile, unicom and telecom values on | into CarrierPrefixes arrays.
 */
package com.quarolor.crbt;

import com.quarolor.contacts.JsonCallback;
import com.quarolor.log.Logger;

import org.json.JSONObject;

final class PhoneTableCallback implements JsonCallback {
    final RingOrderManager owner;
    PhoneTableCallback(RingOrderManager owner) {
        this.owner = owner;
    }

    public final void onStart() { }

    public final void onFailure(int code, String message) { }

    public final void onSuccess(JSONObject json) {
        Logger.log("requestPhntable:" + json);
        SpConfig.getInstance();
        SpConfig.parseOperatorNumbers(json);
    }

    public final void onFinish() { }
}
