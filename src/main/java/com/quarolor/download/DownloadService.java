/*
 * Runs each ad apk download on its own thread and tracks it in a static url-keyed map. The map
 * blocks a second start for the same url and decides when the service stops. A start command adds
 * the entry and a DownloadTask fetches the file. FinishRunnable then brings the result back to the
 * main thread, where onFinished removes the entry and either opens the installer or shows a
 * failure toast.
 */
package com.quarolor.download;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.quarolor.ad.AdManager;
import com.quarolor.contacts.AppConfig;
import com.quarolor.log.Logger;
import com.quarolor.pinyin.ToastUtil;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Downloads an ad's apk (extras url, softname, publishId, positionId, mateId, apn, model) into
 * the cache folder, then hands it to the package installer. One download per url at a time.
 */
public class DownloadService extends Service {
	/** url to the extras of its running download. */
	public static Map downloadingTasks = Collections.synchronizedMap(new HashMap());

	/**
	 * Main-looper handler created in onCreate; DownloadTask posts its result here, so every add
	 * and remove on downloadingTasks happens on the main thread.
	 */
	Handler handler;

	@Override
	public IBinder onBind(Intent intent) {
		// Start-only service: binding returns no binder.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		handler = new Handler(Looper.getMainLooper());
	}

	@SuppressWarnings("unchecked")
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String url = intent == null ? null : intent.getStringExtra("url");
		// A null intent or a url that is already downloading is ignored, but the service still
		// stops if nothing else runs.
		if (url == null || downloadingTasks.containsKey(url)) {
			stopIfIdle();
			return START_NOT_STICKY;
		}
		Bundle extras = intent.getExtras();
		downloadingTasks.put(url, extras);
		ToastUtil.show(extras.getString("softname") + "开始下载");
		File file = new File(AppConfig.cacheDir, AdManager.getFileName(url));
		new Thread(new DownloadTask(this, url, file)).start();
		return START_NOT_STICKY;
	}

	/**
	 * Runs on the main thread when a download ends: opens the installer for a complete apk and
	 * stops the service once nothing is left.
	 */
	final void onFinished(String url, File file, boolean ok) {
		// Removed first so stopIfIdle below sees this download as gone; a complete file that is
		// not an apk gets neither the installer nor a toast.
		Bundle extras = (Bundle) downloadingTasks.remove(url);
		Logger.log("DownloadService", url + " finished " + ok);
		if (ok && AdManager.isPackageArchive(this, file.getAbsolutePath())) {
			Intent install = new Intent(Intent.ACTION_VIEW);
			install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
			startActivity(install);
		} else if (!ok) {
			ToastUtil.show((extras == null ? "" : extras.getString("softname")) + "下载失败");
		}
		stopIfIdle();
	}

	private void stopIfIdle() {
		if (downloadingTasks.isEmpty()) {
			stopSelf();
		}
	}
}
