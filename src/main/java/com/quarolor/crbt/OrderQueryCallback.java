/*
 * Records whether the color ring service is open. dm_error 0 sets crbtOpen to true, and any other
 * value or a missing key (default -1) sets it to false, then the state is saved. The SpConfig
 * counter is bumped on both success and failure; a failure leaves crbtOpen untouched.
 */
package com.quarolor.crbt;

import com.quarolor.contacts.JsonCallback;

import org.json.JSONObject;

final class OrderQueryCallback implements JsonCallback {
    final RingOrderManager owner;

    OrderQueryCallback(RingOrderManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onFailure(int i, String s) {
        SpConfig.getInstance().incrementCount();
    }

    @Override
    public final void onSuccess(JSONObject response) {
        int errCode = response.optInt("dm_error", -1);
        boolean enabled = (errCode == 0);
        SpConfig.getInstance().setCrbtOpen(enabled);
        SpConfig.getInstance().saveMiguState();
        SpConfig.getInstance().incrementCount();
    }

    @Override
    public final void onFinish() {
    }
}
