/*
 * Callback interface with one method that takes the reply as JSON.
 */
package com.quarolor.ad;

import org.json.JSONObject;

/**
 * Receives the answer of a push request (adtype 1).
 */
public interface OutPushListener {
	void onResult(JSONObject json);
}
