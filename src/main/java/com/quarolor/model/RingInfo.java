package com.quarolor.model;

import org.json.JSONObject;

/**
 * A ring (ringback tone) as the server sends it. Keys: id, name, singer, album, image, url,
 * duration, price (fen), validity, type, count, category, channel. The ring models share this key
 * set; callers read some values under several names.
 */
public class RingInfo {
    public String id, ringId, ringCode, toneId, code, contentId, productCode;
    public String name, ringName, title;
    public String artist, singer, singerName, ownerId;
    public String subtitle, detail;
    public String imageUrl, coverUrl;
    public String url, previewUrl, listenUrl;
    public int price;
    public String validity, validDate;
    public String ringType, type;
    public int buyerCount;
    public String channel;
    public String orderInfo, orderType, shareInfo;
    public String keyword, source, subSource, sourceModule, sourcePage;

    public RingInfo() {
    }

    private JSONObject json;

    public RingInfo(JSONObject json) {
        this.json = json;
        id = ringId = ringCode = toneId = code = contentId = productCode = json.optString("id");
        name = ringName = title = json.optString("name");
        artist = singer = singerName = ownerId = json.optString("singer");
        subtitle = detail = json.optString("album");
        imageUrl = coverUrl = json.optString("image");
        url = previewUrl = listenUrl = json.optString("url");
        price = json.optInt("price");
        validity = validDate = json.optString("validity");
        ringType = type = json.optString("type");
        buyerCount = json.optInt("count");
        channel = json.optString("channel");
        orderInfo = name + " " + singer;
        orderType = type;
        shareInfo = name;
    }

    public JSONObject toJson() {
        return json;
    }

    /** The line under the name: the singer. */
    public String getText() {
        return singer;
    }

    public DownloadedRing toDownloadedRing() {
        DownloadedRing ring = new DownloadedRing();
        ring.id = ring.ringId = id;
        ring.name = ring.ringName = ring.title = name;
        ring.artist = ring.singer = singer;
        ring.detail = detail;
        ring.url = ring.playUrl = url;
        ring.picUrl = imageUrl;
        ring.ringType = ringType;
        ring.buyerCount = buyerCount;
        ring.channel = channel;
        ring.keyword = keyword;
        ring.source = source;
        ring.subSource = subSource;
        ring.sourceModule = sourceModule;
        ring.sourcePage = sourcePage;
        return ring;
    }
}
