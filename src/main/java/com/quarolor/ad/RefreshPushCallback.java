/*
 * Handles the server reply for refreshPush. It applies the same config, queue replacement, image
 * preloading and save as the show variant, but it posts no notification, so the new queue waits
 * for a later showPush. If "ads" is absent, nothing changes.
 */
package com.quarolor.ad;

import com.quarolor.contacts.AppConfig;
import com.quarolor.log.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

final class RefreshPushCallback implements OutPushListener {
	
	RefreshPushCallback(AdPushManager adpushmanager) {
        manager = adpushmanager;
	}

    @Override
    public final void onResult(JSONObject jsonobj) {
        Logger.log("AS", (new StringBuilder("REFRESH_PUSH,")).append("requestOutPush:").append(jsonobj.toString()).toString());
        JSONArray jsonarray = jsonobj.optJSONArray("ads");
        if(jsonarray != null) {
        	AdSession adsession = new AdSession(jsonarray.optJSONObject(0));
            if(adsession.config != null) {
	    		// A negative push_time becomes 300, and debug mode forces 0.
	    		manager.pushTime = Integer.parseInt(adsession.config.getString("push_time"));
		        if(manager.pushTime < 0)
		        	manager.pushTime = 300;
		        if(AppConfig.debugMode)
		    		manager.pushTime = 0;
                int refresh = Integer.parseInt(adsession.config.getString("push_refresh"));
                manager.setRefreshPeriod(refresh);
            }
            // The queue is replaced wholesale; a null result from an empty session leaves the
            // previous saved cache untouched, because saveToCache skips an empty queue.
            manager.pushQueue = AdPushManager.buildPushes(adsession);
            manager.preloadImages(adsession);
            manager.persist();
        }
    }

    final AdPushManager manager;
	
}
