/*
 * Entry kept in the favourite and listened lists, holding either a RingInfo or a RecomSong with a
 * type code, and round-tripping through toJson and the JSON constructor. Identity rests on key():
 * equals and hashCode compare only the ring id, so the same ring found by search and by listing
 * counts as one entry.
 */
package com.quarolor.data.model;

import com.quarolor.model.RecomSong;
import com.quarolor.model.RingInfo;

import org.json.JSONObject;

/**
 * A favourite or a listened ring: a search result (song) or a listed track (ring), stored as
 * {"type":1|2, "song"|"ring":{...the ring's keys}}. Two entries are equal when they name the same
 * ring id (the song's id, else the track's ring id).
 */
public class TagEntry {
    public RingInfo song;
    public RecomSong ring;
    /**
     * Set by setType or read from JSON; the RingInfo and RecomSong constructors leave it 0.
     */
    public int type;

    public TagEntry(RingInfo song) {
        this.song = song;
    }

    public TagEntry(RecomSong ring) {
        this.ring = ring;
    }

    public TagEntry(JSONObject json) {
        if (json == null) {
            return;
        }
        type = json.optInt("type");
        // If both keys are present, song wins and ring stays null.
        if (json.optJSONObject("song") != null) {
            song = new RingInfo(json.optJSONObject("song"));
        } else if (json.optJSONObject("ring") != null) {
            ring = new RecomSong(json.optJSONObject("ring"));
        }
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isEmpty() {
        return key() == null;
    }

    private String key() {
        if (song != null) {
            return song.id;
        }
        // A track without detail has no key, so isEmpty is true and it equals nothing, not even
        // itself.
        return ring != null && ring.detail != null ? ring.detail.id : null;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
            if (song != null) {
                json.put("song", song.toJson());
            } else if (ring != null) {
                json.put("ring", ring.toJson());
            }
        } catch (org.json.JSONException e) {
            // On a put failure the partly filled object is still returned.
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TagEntry && key() != null && key().equals(((TagEntry) o).key());
    }

    @Override
    public int hashCode() {
        return key() == null ? 0 : key().hashCode();
    }
}
