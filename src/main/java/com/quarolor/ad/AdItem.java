/*
 * Builds an ad material from its JSON, reading every missing text key as an empty string.
 */
package com.quarolor.ad;

import org.json.JSONObject;

/**
 * One ad material: picture, texts, app download details and the action a tap runs.
 */
public final class AdItem {
	public String id;
	public String picUrl;
	public String dt;
	public String apn;
	public String softName;
	public String softSize;
	public String content;
	public String description;
	public String name;
	public String desc;
	public String title;
	public String downloadUrl;
	/**
	 * Not read from the material's JSON; AdSession copies its own position id in.
	 */
	public int positionId;
	public AdAction target;

	public AdItem(JSONObject json) {
		id = json.optString("id");
		picUrl = json.optString("pic");
		dt = json.optString("dt");
		apn = json.optString("apn");
		softName = json.optString("swname");
		softSize = json.optString("swsize");
		content = json.optString("content");
		description = json.optString("description");
		name = json.optString("name");
		desc = json.optString("desc");
		title = json.optString("title");
		// Unlike the other keys, a missing download_url stays null, so callers can tell no link
		// from an empty one.
		downloadUrl = json.optString("download_url", null);
		// An absent action object still yields an AdAction, with a null type and url.
		target = new AdAction(json.optJSONObject("action"));
	}

	/**
	 * The session whose items the ticker shows (the popup ads), for the log ids of a click.
	 */
	public static AdSession getSession() {
		return AdManager.getInstance().getPopupAd();
	}
}
