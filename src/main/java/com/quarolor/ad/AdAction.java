/*
 * Reads an ad's tap action; a null object leaves both fields null, while missing keys give empty
 * strings.
 */
package com.quarolor.ad;

import org.json.JSONObject;

/**
 * What a tap on an ad material does: type is down, browser, webkit or music; url is its target.
 */
public final class AdAction {
	public String type;
	public String url;

	public AdAction(JSONObject json) {
		if (json != null) {
			type = json.optString("type");
			url = json.optString("url");
		}
	}
}
