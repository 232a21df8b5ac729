/*
 * Parses one ad position and its materials, and stamps each material with the position id.
 */
package com.quarolor.ad;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One published ad position from the server: ids, deadline, type object and its materials.
 */
public final class AdSession {
	public int positionId;
	public int publishId;
	public String deadline;
	public AdType config;
	public List<AdItem> items = new ArrayList<AdItem>();
	public String dpInstalled;

	public AdSession() {
	}

	public AdSession(JSONObject json) {
		// A null object leaves the ids at 0, the strings and config null, and the item list empty.
		if (json == null) {
			return;
		}
		positionId = json.optInt("position_id");
		publishId = json.optInt("publish_id");
		deadline = json.optString("deadline");
		// Created whenever json is non-null, even when there is no type object.
		config = new AdType(json.optJSONObject("type"));
		dpInstalled = json.optString("dp_installed");
		JSONArray materials = json.optJSONArray("materials");
		// A missing materials array is skipped and non-object entries are dropped, so items can be
		// shorter than the array.
		for (int i = 0; materials != null && i < materials.length(); i++) {
			JSONObject material = materials.optJSONObject(i);
			if (material != null) {
				AdItem item = new AdItem(material);
				item.positionId = positionId;
				items.add(item);
			}
		}
	}
}
