/*
 * Handles the service-info reply. A failure is only logged. A success is saved through
 * CacheCleaner, and CacheCleaner is marked ready, only when dm_error is the string "0".
 */
package com.quarolor.contacts;

import com.quarolor.event.bus.EventBus;
import com.quarolor.log.Logger;

import org.json.JSONObject;

final class ServiceInfoCallback implements JsonCallback {
    ServiceInfoCallback() {
        super();
    }

    @Override
    public final void onFailure(int code, String message) {
        Logger.log("requestServiceInfo \u5931\u8d25\uff1a" + message);
    }

    @Override
    public final void onFinish() {
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onSuccess(JSONObject jsonObj) {
        Logger.log("requestServiceInfo:" + jsonObj);
        String errorKey = "dm_error";
        // A missing or non-zero dm_error skips both saves and leaves ready unchanged.
        if("0".equals(jsonObj.optString(errorKey))) {
            CacheCleaner.saveServiceInfo(jsonObj);
            CacheCleaner.saveServiceConfig(jsonObj);
            CacheCleaner.ready = true;
        }

        // Event 17 is posted with the argument 3000 whether or not the reply was saved.
        EventBus.getInstance().post(17, null, 3000);
    }
}
