/*
 * Parses one ringback tone; each JSON key fills a group of alias fields with the same value.
 */
package com.quarolor.model;

import org.json.JSONObject;

/**
 * One of the user's ringback tones (my CRBT list). Keys as RingInfo (playParam is the cover), plus
 * series (the set the tone belongs to), badge (1 = new) and selected (1 = the default tone);
 * duration holds the tone's validity date, as its row shows it.
 */
public class CrbtInfo {
    public String id, ringId, code;
    public String name, title, artist, singer;
    public String duration, url, playParam, seriesId;
    public boolean showBadge, selected;

    public CrbtInfo(JSONObject json) {
        id = ringId = code = json.optString("id");
        name = title = json.optString("name");
        artist = singer = json.optString("singer");
        duration = json.optString("validity");
        url = json.optString("url");
        playParam = json.optString("image");
        seriesId = json.optString("series");
        // Only the value 1 sets a flag. A missing key reads as 0 through optInt, so it stays
        // false, and a value of 2 leaves it false too.
        showBadge = json.optInt("badge") == 1;
        selected = json.optInt("selected") == 1;
    }
}
