/*
 * Records whether Migu is subscribed. dm_error 0 sets ordered to true; any other value, including
 * a missing key (which defaults to -1), sets it to false, and the state is then saved. Both
 * success and failure bump SpConfig's counter, but a failure leaves the ordered flag as it was.
 */
package com.quarolor.crbt;

import com.quarolor.contacts.JsonCallback;
import com.quarolor.log.Logger;

import org.json.JSONObject;

/** Callback for checking Migu subscription state. */
final class MiguQueryCallback implements JsonCallback {
    final RingOrderManager owner;

    MiguQueryCallback(RingOrderManager owner) {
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
        SpConfig.getInstance().incrementCount();
        Logger.log("BS", ">>>>>>>>queryMigu>>>>>>>>>>>" + response.toString());
        int errCode = response.optInt("dm_error", -1);
        boolean subscribed = (errCode == 0);
        SpConfig.getInstance().setOrdered(subscribed);
        SpConfig.getInstance().saveMiguState();
        response.optString("error_msg");
    }

    @Override
    public final void onFinish() {
    }
}
