/*
 * Parses one topic: its name and description from the nested tree node, and each child into a
 * CellItem, in array order.
 */
package com.quarolor.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A topic: one package of a batch answer, {"self":{"treenode":{name, desc}}, "childs":[CellItem]}.
 */
public class Playlist {
    public String name, title, description;
    public ArrayList<CellItem> cells = new ArrayList<CellItem>();
    /**
     * Same list object as cells.
     */
    public ArrayList<CellItem> items = cells;

    public Playlist(JSONObject json) {
        JSONObject self = json.optJSONObject("self");
        // Without self or treenode, name, title and description stay null rather than empty.
        JSONObject node = self == null ? null : self.optJSONObject("treenode");
        if (node != null) {
            name = title = node.optString("name");
            description = node.optString("desc");
        }
        JSONArray childs = json.optJSONArray("childs");
        for (int i = 0; childs != null && i < childs.length(); i++) {
            cells.add(new CellItem(childs.optJSONObject(i)));
        }
    }
}
