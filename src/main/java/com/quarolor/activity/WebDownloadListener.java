/*
 * Turns a download the web page starts into a view intent for another app to handle, after first
 * noting whether it is an Android package.
 */
package com.quarolor.activity;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import com.quarolor.log.Logger;

/**
 * Hands a download started in the web page to the system (browser or download app). An apk link
 * also marks the activity, which then closes like an apk page.
 */
final class WebDownloadListener implements DownloadListener {
	final RWebActivity activity;

	WebDownloadListener(RWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition,
			String mimetype, long contentLength) {
		Logger.log("WebBrowser", "onDownloadStart " + url + " " + mimetype);
		if (url == null) {
			return;
		}
		// Either the link's suffix or the reported mime type is enough to count as an apk; this
		// listener never clears the flag.
		if (url.endsWith(".apk") || "application/vnd.android.package-archive".equals(mimetype)) {
			activity.isApk = true;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// NEW_TASK lets the target start outside the web activity's task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// If no app can take the link, the failure is only printed and the page stays open.
		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
