/*
 * Handles the background-music response by passing a non-null body to BgMusicManager.parseMusics
 * and caching its text under BgMusicManager.cacheKey; start, failure and finish are ignored.
 */
package com.quarolor.crbt;

import com.quarolor.contacts.AppConfig;
import com.quarolor.contacts.JsonCallback;

import org.json.JSONObject;

final class BgMusicCallback implements JsonCallback {
    final BgMusicManager manager;

    BgMusicCallback(BgMusicManager manager) {
        this.manager = manager;
    }

    public final void onStart() { }

    public final void onFailure(int code, String message) { }

    public final void onSuccess(JSONObject json) {
        if(json != null) {
            this.manager.parseMusics(json);
            byte[] bytes = json.toString().getBytes();
            // The same bytes go to both stores the flag selects, and BgMusicManager.getMusicList
            // reads the false one first, then the true one.
            AppConfig.Preferences.saveBytes(BgMusicManager.cacheKey, bytes, false);
            AppConfig.Preferences.saveBytes(BgMusicManager.cacheKey, bytes, true);
        }

    }

    public final void onFinish() { }
}
