/*
 * Parses one tree node from JSON, copying each key into a group of alias fields that all start
 * with the same value; the screen fields are never read from JSON.
 */
package com.quarolor.model;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A node of the ring tree: a category, a list or a topic. Keys: id, name, type (vt = a folder,
 * mp/mc/rl/rc = a ring list), extra (quality), path, parent, image, desc, count (listeners) and tags
 * ([{name}]).
 */
public class CellItem {
    public String id, code, name, title, label, type, extra, path, parentId;
    public String desc, description, imageUrl, coverUrl, listenCount;
    public JSONArray tags;
    /** Set by the screens: list group, kind of page, log names, where it was opened from. */
    public String group, kind, category, source, from, entrance, tag, logPage;
    public boolean isLast;

    /**
     * Leaves everything null for callers that fill the fields themselves.
     */
    public CellItem() {
    }

    /**
     * optString gives an empty string for a missing key, while tags stays null when it is absent
     * or not an array.
     */
    public CellItem(JSONObject json) {
        id = code = json.optString("id");
        name = title = label = json.optString("name");
        type = json.optString("type");
        extra = json.optString("extra");
        path = json.optString("path");
        parentId = json.optString("parent");
        desc = description = json.optString("desc");
        imageUrl = coverUrl = json.optString("image");
        listenCount = json.optString("count");
        tags = json.optJSONArray("tags");
    }
}
