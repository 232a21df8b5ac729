/*
 * Downloads one url on a worker thread into a temporary file, renames it into place, then posts
 * the result through the service's main-looper handler.
 */
package com.quarolor.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches one url into a ".tmp" file beside the target and renames it when complete, so a broken
 * download never looks like a finished apk. The result goes back to the service on the main thread.
 */
public final class DownloadTask implements Runnable {
	final DownloadService service;
	final String url;
	final File file;

	DownloadTask(DownloadService service, String url, File file) {
		this.service = service;
		this.url = url;
		this.file = file;
	}

	@Override
	public final void run() {
		boolean ok = fetch(url, file);
		// Hands off to the main thread, where FinishRunnable calls DownloadService.onFinished.
		service.handler.post(new FinishRunnable(this, ok));
	}

	/**
	 * Returns whether the whole body arrived; on failure no file is left behind.
	 */
	public static boolean fetch(String url, File file) {
		// For example a.apk is written as a.apk.tmp until the body is complete.
		File tmp = new File(file.getPath() + ".tmp");
		HttpURLConnection conn = null;
		try {
			file.getParentFile().mkdirs();
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			// Any status but 200 fails before the temporary file is created, so there is nothing
			// to delete.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(tmp);
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) > 0) {
					out.write(buffer, 0, n);
				}
			} finally {
				out.close();
				in.close();
			}
			return tmp.renameTo(file);
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception while connecting, reading or writing discards the partial file.
			tmp.delete();
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
