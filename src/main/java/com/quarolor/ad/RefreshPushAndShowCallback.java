/*
 * Handles the server reply for refreshAndShow. It reads the first entry of "ads" as a session,
 * updates the push timing and refresh period from its config, replaces the queue with that
 * session's items, starts image preloading and saves the queue. It then shows a push at once. If
 * "ads" is absent, nothing changes.
 */
package com.quarolor.ad;

import com.quarolor.contacts.AppConfig;
import com.quarolor.log.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

final class RefreshPushAndShowCallback implements OutPushListener {

	RefreshPushAndShowCallback(AdPushManager adpushmanager) {
        manager = adpushmanager;
	}

    @Override
    public final void onResult(JSONObject jsonobj) {
        Logger.log("AS", (new StringBuilder("REFRESH_PUSH,")).append("requestOutPush:").append(jsonobj.toString()).toString());
        JSONArray jsonarray = jsonobj.optJSONArray("ads");
        if(jsonarray != null) {
        	AdSession adsession = new AdSession(jsonarray.optJSONObject(0));
            if(adsession.config != null) {
	    		// A push_time of -1 becomes 300, and debug mode overrides any value with 0.
	    		manager.pushTime = Integer.parseInt(adsession.config.getString("push_time"));
		        if(manager.pushTime < 0)
		        	manager.pushTime = 300;
		        if(AppConfig.debugMode)
		    		manager.pushTime = 0;
                int refresh = Integer.parseInt(adsession.config.getString("push_refresh"));
                manager.setRefreshPeriod(refresh);
            }
            // The old queue and its shown flags are discarded; the history still blocks repeats.
            // An empty session yields null, and persist then keeps the old cache.
            manager.pushQueue = AdPushManager.buildPushes(adsession);
            manager.preloadImages(adsession);
            manager.persist();
        	// Runs after persist so the new queue is saved before showPush changes it; images may
        	// still be loading, in which case the default icon is used.
        	manager.showPush();
        }
    }

    final AdPushManager manager;
	
}
