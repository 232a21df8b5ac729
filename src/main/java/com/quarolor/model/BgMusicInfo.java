/*
 * Reads three keys with optString, so a missing key gives an empty string; musicId always equals
 * id.
 */
package com.quarolor.model;

import org.json.JSONObject;

/**
 * A background music for a text ringtone. Keys: id, name, url.
 */
public class BgMusicInfo {
    public String id, musicId, name, url;

    public BgMusicInfo(JSONObject json) {
        id = musicId = json.optString("id");
        name = json.optString("name");
        url = json.optString("url");
    }
}
