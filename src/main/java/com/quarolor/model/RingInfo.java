package com.quarolor.model;

import org.json.JSONObject;

/**
 * A ring (ringback tone) as the server sends it. Keys: id, name, singer, album, image, url,
 * duration, price (yuan, "0.00" = free), validity, type, count, category, channel. The ring
 * models share this key set; callers read some values under several names.
 */
public class RingInfo {
    public String id, ringId, ringCode, toneId, code, contentId, productCode;
    public String name, ringName, title;
    public String artist, singer, singerName, ownerId;
    public String subtitle, detail;
    public String imageUrl, coverUrl;
    public String url, previewUrl, listenUrl;
    public String price, validity, validDate;
    public String ringType, type;
    public int buyerCount;
    public String channel;
    public String orderInfo, orderType, shareInfo;
    public String keyword, source, subSource, sourceModule, sourcePage;
    private final JSONObject json;

    public RingInfo(JSONObject json) {
        this.json = json;
        id = ringId = ringCode = toneId = code = contentId = productCode = json.optString("id");
        // shareInfo starts as the name; below, orderType starts as the price and orderInfo as the
        // validity.
        name = ringName = title = shareInfo = json.optString("name");
        artist = singer = singerName = ownerId = json.optString("singer");
        subtitle = detail = json.optString("album");
        imageUrl = coverUrl = json.optString("image");
        url = previewUrl = listenUrl = json.optString("url");
        price = orderType = json.optString("price");
        validity = validDate = orderInfo = json.optString("validity");
        ringType = type = json.optString("type");
        // optInt gives 0 when count is missing.
        buyerCount = json.optInt("count");
        channel = json.optString("channel");
    }

    public JSONObject toJson() {
        return json;
    }

    /** The line under the name: the singer. */
    public String getText() {
        return singer;
    }

    public DownloadedRing toDownloadedRing() {
        // A name changed on this object after construction is lost here, since the copy is parsed
        // from the JSON again.
        DownloadedRing ring = new DownloadedRing(json);
        ring.keyword = keyword;
        ring.source = source;
        ring.subSource = subSource;
        ring.sourceModule = sourceModule;
        ring.sourcePage = sourcePage;
        return ring;
    }
}
