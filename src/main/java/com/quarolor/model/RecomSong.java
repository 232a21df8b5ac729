package com.quarolor.model;

import org.json.JSONObject;

/**
 * A track in a recommended or ranked list. Keys as RingInfo; info (= crbt = detail) is the
 * track's ringback tone, read from the same object, null when the track has no price (it cannot
 * be ordered as a ringback tone).
 */
public class RecomSong {
    public String id, name, title, imageUrl, pageId;
    public int buyCount, orderCount, resCount, trialCount;
    public RingInfo info, crbt, detail;
    public Part album, artist, singer, singerInfo, artistNames, subtitle, displayText, media;
    private String category, channel, duration, fee;
    private final JSONObject json;

    /** A named part of a track: singer, album, subtitle or media (url). */
    public static final class Part {
        public String id, name, url;

        Part(String id, String name, String url) {
            this.id = id;
            this.name = name;
            this.url = url;
        }

        public String getName() {
            return name;
        }

        public String getText() {
            return name;
        }

        public String toText() {
            return name;
        }
    }

    public RecomSong(JSONObject json) {
        this.json = json;
        id = json.optString("id");
        name = title = json.optString("name");
        imageUrl = json.optString("image");
        // pageId keeps the first category; setKey later changes only category.
        category = pageId = json.optString("category");
        channel = json.optString("channel");
        // Stored as the text of the int, so a missing duration gives 0 as text.
        duration = String.valueOf(json.optInt("duration"));
        fee = json.optString("price");
        buyCount = orderCount = resCount = trialCount = json.optInt("count");
        // Presence of the key is enough: a price of 0.00 or an empty one still builds the
        // RingInfo.
        if (json.has("price")) {
            info = crbt = detail = new RingInfo(json);
        }
        // One Part is shared by all six names, so changing its name through one shows in all; its
        // id and url are null.
        artist = singer = singerInfo = artistNames = subtitle = displayText = new Part(null, json.optString("singer"), null);
        // The album text serves as both id and name.
        album = new Part(json.optString("album"), json.optString("album"), null);
        media = new Part(null, null, json.optString("url"));
    }

    public JSONObject toJson() {
        // The object passed to the constructor, not a copy.
        return json;
    }

    public String getCategory() {
        return category;
    }

    public String getChannel() {
        return channel;
    }

    public String getDuration() {
        return duration;
    }

    public String getFee() {
        return fee;
    }

    public String getLogId() {
        return id;
    }

    public String getSongId() {
        return id;
    }

    public String getOwnerId() {
        return singer.name;
    }

    public RingInfo getRingDetail() {
        return info;
    }

    public DownloadedRing getRingInfo() {
        return toDownloadedRing();
    }

    public DownloadedRing toDownloadedRing() {
        DownloadedRing ring = new DownloadedRing(json);
        ring.category = category;
        // Overrides the values read from JSON with the current ones, so after setSource with hot,
        // both group and channel are hot.
        ring.group = ring.channel = channel;
        return ring;
    }

    /** Where the track is listed ("group.id"), for the logs (getCategory). */
    public void setKey(String key) {
        category = key;
    }

    /** The list the track came from, for the logs (getChannel). */
    public void setSource(String source) {
        channel = source;
    }
}
