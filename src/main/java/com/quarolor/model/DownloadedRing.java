/*
 * Holds a ring read from JSON, or an empty one for callers to fill; the source fields and status
 * are never read from JSON.
 */
package com.quarolor.model;

import org.json.JSONObject;

/**
 * A ring to download and set as the phone's ringtone. Keys as RingInfo; json keeps the answer.
 */
public class DownloadedRing {
    public String id, ringId;
    public String name, ringName, title;
    public String artist, singer, detail;
    public int duration, buyerCount, status;
    public String category, group, channel, ringType;
    public String picUrl, playUrl, url;
    /**
     * The JSON as text at construction; later changes to the fields do not reach it.
     */
    public String json;
    public String keyword, source, subSource, sourceModule, sourcePage;

    public DownloadedRing() {
    }

    public DownloadedRing(JSONObject obj) {
        id = ringId = obj.optString("id");
        name = ringName = title = obj.optString("name");
        artist = singer = obj.optString("singer");
        detail = obj.optString("album");
        // optInt gives 0 when duration or count is missing or not a number.
        duration = obj.optInt("duration");
        buyerCount = obj.optInt("count");
        category = obj.optString("category");
        group = channel = obj.optString("channel");
        ringType = obj.optString("type");
        picUrl = obj.optString("image");
        playUrl = url = obj.optString("url");
        json = obj.toString();
    }
}
