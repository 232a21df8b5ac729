/*
 * Saves the billboard response through SpConfig.saveBillboard only when dm_error is 0; a missing
 * dm_error reads as -1 and is ignored, as are the other events.
 */
package com.quarolor.crbt;

import com.quarolor.contacts.JsonCallback;

import org.json.JSONObject;

final class BillboardCallback implements JsonCallback {
    final RingOrderManager owner;
    BillboardCallback(RingOrderManager owner) {
        this.owner = owner;
    }

    public final void onStart() { }

    public final void onFailure(int code, String message) { }

    public final void onSuccess(JSONObject json) {
        if(json.optInt("dm_error", -1) == 0) {
            SpConfig.getInstance().saveBillboard(json);
        }
    }

    public final void onFinish() { }
}
