/*
 * One deleted-music entry: an id and a deletion time in milliseconds; missing JSON keys give 0 and
 * null.
 */
package com.quarolor.crbt;

import org.json.JSONObject;

public final class DeletedRecord {
    public long deletedTime;
    public String mcMusicId;

    public DeletedRecord() {
    }

    public DeletedRecord(JSONObject json) {
        if(json != null) {
            this.deletedTime = json.optLong("deletedTime", 0L);
            this.mcMusicId = json.optString("mcMusicId", null);
        }

    }
}
