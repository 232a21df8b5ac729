/*
 * Background task that walks a session's ad items and asks ImageLoader to cache each non-empty
 * picture URL at 48x48, the same size showPush later requests, so the icons are fetched ahead of
 * display. Null items and empty URLs are skipped, and nothing is returned or reported back.
 */
package com.quarolor.ad;

import com.quarolor.pinyin.StringUtils;

import java.util.Iterator;
import java.util.List;

final class ImagePreloadTask implements Runnable {
	
	ImagePreloadTask(AdPushManager adPushManager, AdSession adsession) {
        manager = adPushManager;
        session = adsession;
	}

    @Override
    public final void run() {
        if(session != null) {
            // The loader is built from the context stored by AdPushManager.getInstance.
            ImageLoader imageloader = new ImageLoader(AdPushManager.context);
            if(session != null) {
                List aditems = session.items;
                if(aditems != null && aditems.size() != 0) {
                    for(Iterator iterator = aditems.iterator(); iterator.hasNext(); )
                    {
                        AdItem aditem = (AdItem)iterator.next();
                        if(aditem == null)
                            continue;
                        String url = aditem.picUrl;
                        if(StringUtils.isEmpty(url))
                            continue;
                        imageloader.cacheImage(url, new ImageSize(48F, 48F));
                    }

                }
            }
        }
    }

    final AdPushManager manager;
    final AdSession session;
	
}
