/*
 * Parses its node through CellItem's JSON constructor, giving it an empty object for null;
 * pageName and pageTag start null.
 */
package com.quarolor.data.bean;

import com.quarolor.model.CellItem;

import org.json.JSONObject;

/**
 * A recommendation node (the self node of a batch package) with the page names the logs use.
 */
public class RecomNode extends CellItem {
    public String pageName, pageTag;

    public RecomNode(JSONObject json) {
        super(json == null ? new JSONObject() : json);
    }
}
