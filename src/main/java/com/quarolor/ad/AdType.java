/*
 * Copies a session's type object key by key, both into itself and into a string map, and keeps
 * ad_type as a field.
 */
package com.quarolor.ad;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "type" object of an ad session (push_time, push_refresh, push_count, history_number, pos,
 * ad_type). It is a JSONObject itself, so putting it into a cache object writes it as an object
 * and reads back as one.
 */
public final class AdType extends JSONObject {
	public String adType = "";
	/** Every key of the type object as a string, e.g. params.get("pos"). */
	public Map params = new HashMap();

	/**
	 * A null object gives an empty type.
	 */
	@SuppressWarnings("unchecked")
	public AdType(JSONObject json) {
		super();
		if (json == null) {
			return;
		}
		Iterator keys = json.keys();
		while (keys.hasNext()) {
			String key = (String) keys.next();
			Object value = json.opt(key);
			try {
				// If put throws, the key is missing from this object but still lands in params.
				put(key, value);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// String.valueOf turns a JSON null into the text "null" and a nested object into its
			// JSON text.
			params.put(key, String.valueOf(value));
		}
		adType = json.optString("ad_type");
	}

	/**
	 * A missing key gives an empty string instead of an exception.
	 */
	@Override
	public String getString(String key) {
		return optString(key);
	}
}
