/*
 * Handles the download button of the ad dialog. It throttles clicks through
 * AdManager.lastClickTime and logs the operation, then either opens an already cached APK for
 * install or starts DownloadService to fetch it. Session ids come from AdItem.getSession() and
 * fall back to empty strings when no session is set.
 */
package com.quarolor.ad;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.quarolor.contacts.AppConfig;
import com.quarolor.contacts.AppContext;
import com.quarolor.download.DownloadService;
import com.quarolor.log.StatsLogger;
import com.quarolor.pinyin.ToastUtil;
import com.quarolor.ui.dialog.AdDialog;
import com.quarolor.ui.dialog.BaseDialog;
import com.quarolor.ui.dialog.DialogButtonListener;

import java.io.File;
import java.net.URLDecoder;

final class ApkDownloadListener implements DialogButtonListener {
	final AdDialog dialog;
	final AdItem material;
	final Context context;
	final AdManager adManager;

	ApkDownloadListener(AdManager adManager, AdDialog dialog, AdItem material,
			Context context) {
		this.adManager = adManager;
		this.dialog = dialog;
		this.material = material;
		this.context = context;
	}

	@Override
	public final void onClick(BaseDialog clicked) {
		this.dialog.dismiss();
		// Clicks within 20000 ms of the last accepted one only show a toast, and rejected clicks
		// do not move the timer. For example, a click at 0 s is accepted, one at 15 s is rejected,
		// and one at 21 s is accepted.
		if (System.currentTimeMillis() - adManager.lastClickTime < 20000) {
			ToastUtil.show("主人，你点击的太频繁了奥~");
		} else {
			adManager.lastClickTime = System.currentTimeMillis();
			String publishId;
			String positionId;
			String mateId;
			String apn;
			AdSession session = AdItem.getSession();
			if (session == null) {
				publishId = "";
			} else {
				publishId = String.valueOf(session.publishId);
			}
			if (session == null) {
				positionId = "";
			} else {
				positionId = String.valueOf(session.positionId);
			}
			mateId = String.valueOf(material.id);
			apn = material.apn;
			StatsLogger.getInstance().logAdOperation(publishId, positionId, mateId, apn,
					1, 2);
			// A target without ".apk" in its URL gets nothing beyond the log and the dialog
			// dismissal.
			if (material.target.url.indexOf(".apk") != -1) {
				// The decoded URL is used both to derive the cache file name and as the key
				// checked against DownloadService.downloadingTasks.
				String url = URLDecoder.decode(material.target.url);
				String fileName = AdManager.getFileName(url);
				Uri uri = Uri.fromFile(new File(AppConfig.cacheDir, fileName));
				String filePath = AppConfig.cacheDir + "/" + fileName;
				boolean isFileExist = AdManager.isPackageArchive(context,
						filePath);
				// A file that PackageManager can read is handed straight to the installer, with no
				// second download.
				if (isFileExist) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setDataAndType(uri,
							"application/vnd.android.package-archive");
					context.startActivity(intent);
				} else {
					boolean networkOk = AdManager.isNetworkOk();
					String softName = material.softName;
					// A new download starts only when this URL is not already downloading and the
					// network is usable. Otherwise a toast explains which of the two cases
					// applied.
					if (!DownloadService.downloadingTasks.containsKey(url)
							&& networkOk) {
						// The session is read again here, so the download bundle carries the ids
						// current at the moment the download starts.
						AdSession latestSession = AdItem.getSession();
						if (latestSession == null) {
							publishId = "";
						} else {
							publishId = String.valueOf(latestSession.publishId);
						}
						if (latestSession == null) {
							positionId = "";
						} else {
							positionId = String.valueOf(latestSession.positionId);
						}
						mateId = String.valueOf(material.id);
						apn = material.apn;
						Intent intent = new Intent(context, DownloadService.class);
						Bundle bundle = new Bundle();
						bundle.putString("url", url);
						bundle.putString("softname", softName);
						bundle.putString("publishId", publishId);
						bundle.putString("positionId", positionId);
						bundle.putString("mateId", mateId);
						bundle.putString("apn", apn);
						bundle.putInt("model", 2);
						intent.putExtras(bundle);
						context.startService(intent);
						AppContext.adDialogShowing = false;
						this.dialog.dismiss();
						return;
					} else if (!networkOk) {
						AppContext.adDialogShowing = false;
						this.dialog.dismiss();
						Toast.makeText(context, "网络异常，请检查你的网络",
								Toast.LENGTH_LONG).show();
					} else {
						AppContext.adDialogShowing = false;
						this.dialog.dismiss();
						Toast.makeText(context,
								softName + "下载运行中", Toast.LENGTH_LONG)
								.show();
					}

				}

			}
		}
	}
}
