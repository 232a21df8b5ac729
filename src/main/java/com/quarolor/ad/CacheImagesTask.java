/*
 * A Runnable that AdManager.parseAds starts for the welcome ad. It downloads each non-empty picUrl
 * into the file cache at 480x800 on its own thread. Null items are skipped, and a null or empty
 * item list ends the run early.
 */
package com.quarolor.ad;

import com.quarolor.pinyin.StringUtils;

import java.util.List;

final class CacheImagesTask implements Runnable {
	final AdManager adManager;
	final AdSession ad;

	CacheImagesTask(AdManager adManager, AdSession session) {
		this.adManager = adManager;
		this.ad = session;
	}

	@Override
	public final void run() {

		if (ad != null) {
			// A new loader is made for each run, so its in-progress URL guard only covers
			// downloads within this run.
			ImageLoader il = new ImageLoader(adManager.context);
			if (ad != null) {
				List<AdItem> list = ad.items;
				if (list == null || list.size() == 0) {
					return;
				}
				for (AdItem item : list) {
					if (item == null) {
						continue;
					}
					String url = item.picUrl;
					if (StringUtils.isEmpty(url)) {
						continue;
					}
					il.cacheImage(url, new ImageSize(480.0F, 800.0F));
				}
			}
		}
	}
}
