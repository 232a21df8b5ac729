/*
 * Lifecycle callbacks for a request that yields a JSON object or an error code.
 */
package com.quarolor.contacts;

import org.json.JSONObject;

public interface JsonCallback {
    void onStart();

    void onFailure(int code, String message);

    void onSuccess(JSONObject jsonObject);

    void onFinish();
}
