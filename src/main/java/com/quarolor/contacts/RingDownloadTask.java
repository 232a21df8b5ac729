/*
 * Runs on its own thread for HotRingManager.fetch and carries the ring, the target file and the
 * dialog options through to the result.
 */
package com.quarolor.contacts;

import android.content.Context;

import com.quarolor.download.DownloadTask;
import com.quarolor.model.DownloadedRing;

import java.io.File;

/**
 * Fetches a ring's file unless it is already there, then reports back on the main thread.
 */
final class RingDownloadTask implements Runnable {
	final HotRingManager manager;
	final Context context;
	final DownloadedRing ring;
	final String url;
	final File file;
	final boolean[] options;

	RingDownloadTask(HotRingManager manager, Context context, DownloadedRing ring, String url, File file,
			boolean[] options) {
		this.manager = manager;
		this.context = context;
		this.ring = ring;
		this.url = url;
		this.file = file;
		this.options = options;
	}

	@Override
	public final void run() {
		// An existing file counts as success without any network call; otherwise
		// DownloadTask.fetch decides the outcome.
		boolean ok = file.exists() || DownloadTask.fetch(url, file);
		// Posted to the manager's main-looper handler, so onDownloaded runs on the UI thread.
		manager.handler.post(new RingDownloadResult(this, ok));
	}
}
