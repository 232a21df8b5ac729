/*
 * Handles the result of a JSON config request: a failure is only logged with its status code, and
 * a success is logged, stored through SpConfig and announced on the EventBus.
 */
package com.quarolor.crbt;

import com.quarolor.contacts.JsonCallback;
import com.quarolor.event.bus.EventBus;
import com.quarolor.log.Logger;
import org.json.JSONObject;

final class ConfigCallback implements JsonCallback {
    final RingOrderManager manager;

    ConfigCallback(RingOrderManager manager) {
        this.manager = manager;
    }

    public final void onFailure(int statusCode, String message) {
        Logger.log("CFG", "requestConfig onFailure:" + statusCode);
    }

    public final void onFinish() {
    }

    public final void onStart() {
    }

    public final void onSuccess(JSONObject jsonData) {
        Logger.log("CFG", "requestConfig:" + jsonData);
        SpConfig.getInstance().saveConfig(jsonData);
        // Event 15 is posted with no payload and only after saveConfig, so any subscriber that
        // reads SpConfig sees the new values.
        EventBus.getInstance().post(15, null);
    }
}
