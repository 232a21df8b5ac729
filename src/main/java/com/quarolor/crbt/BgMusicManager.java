/*
 * Holds one shared background-music catalogue: an open flag, a tip text and a list of BgMusicInfo
 * entries. refresh sends a request whose BgMusicCallback feeds the response into parseMusics and
 * caches the raw JSON. getMusicList returns the list, rebuilding it first from that cache when it
 * is empty. Callers get the same list object that later parses clear and refill.
 */
package com.quarolor.crbt;

import java.util.ArrayList;

import com.quarolor.contacts.AppConfig;
import com.quarolor.contacts.AppContext;
import com.quarolor.contacts.RequestBuilder;
import com.quarolor.model.BgMusicInfo;
import com.quarolor.pinyin.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BgMusicManager {
    private static BgMusicManager instance;
    private boolean isOpen;
    private ArrayList musicList;
    /**
     * Preference key that BgMusicCallback writes the raw response under and getMusicList reads
     * back.
     */
    static String cacheKey = "crbtdiyinfo";
    private String tips;

    public BgMusicManager() {
        this.isOpen = true;
        this.tips = "";
        this.musicList = new ArrayList();
    }

    /**
     * Creates the instance under the class lock, so concurrent first calls get the same object.
     */
    public static BgMusicManager getInstance() {
        synchronized(BgMusicManager.class) {
            if(instance == null) {
                instance = new BgMusicManager();
            }
            return instance;
        }
    }

    final synchronized void parseMusics(JSONObject json) {
        // A missing isopen key counts as open, and any value other than 1, e.g. 0 or 2, counts as
        // closed.
        this.isOpen = json.optInt("isopen", 1) == 1;
        this.tips = json.optString("tips");
        JSONArray musics = json.optJSONArray("bgmusics");
        // Old entries go before the new array is read, so a missing bgmusics array makes
        // musics.length() throw inside the try and leaves the list empty.
        if(this.musicList.size() > 0) {
            this.musicList.clear();
        }

        try {
            for(int i = 0; i < musics.length(); ++i) {
                JSONObject musicJson = musics.getJSONObject(i);
                if(musicJson != null) {
                    BgMusicInfo music = new BgMusicInfo(musicJson);
                    // Entries without a musicId or url are skipped, and an exception part-way
                    // keeps the entries added before it.
                    if(!StringUtils.isEmpty(music.musicId) && !StringUtils.isEmpty(music.url)) {
                        this.musicList.add(music);
                    }
                }
            }
        } catch (Exception e) {
        }

    }

    public final String getTips() {
        return this.tips;
    }

    public final ArrayList getMusicList() {
        // Only an empty list triggers the cache read, from the false store and then the true
        // store; a JSON parse error leaves the list empty.
        if(this.musicList.isEmpty()) {
            String saved = AppConfig.Preferences.readString(cacheKey, false);
            if(StringUtils.isEmpty(saved)) {
                saved = AppConfig.Preferences.readString(cacheKey, true);
            }

            if(!StringUtils.isEmpty(saved)) {
                try {
                    this.parseMusics(new JSONObject(saved));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return this.musicList;
    }

    /**
     * The new list arrives later through BgMusicCallback.onSuccess, not through this call.
     */
    public final void refresh() {
        AppContext.getInstance().reset();
        RequestBuilder.requestEmpty(new BgMusicCallback(this));
    }
}
