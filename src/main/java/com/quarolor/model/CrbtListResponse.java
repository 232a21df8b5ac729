/*
 * Wraps the infos array as CrbtInfo objects; a missing array leaves the list empty, not null.
 */
package com.quarolor.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The user's ringback tones: "infos", a list of CrbtInfo (rings is the same list).
 */
public class CrbtListResponse {
    public List<CrbtInfo> infos = new ArrayList<CrbtInfo>();
    /**
     * Same list object as infos, so a change through either name shows in both.
     */
    public List<CrbtInfo> rings = infos;

    public CrbtListResponse(JSONObject json) {
        JSONArray array = json.optJSONArray("infos");
        for (int i = 0; array != null && i < array.length(); i++) {
            infos.add(new CrbtInfo(array.optJSONObject(i)));
        }
    }
}
