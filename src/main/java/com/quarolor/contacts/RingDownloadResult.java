/*
 * A main-thread callback that hands a finished download's task data and outcome to
 * HotRingManager.onDownloaded.
 */
package com.quarolor.contacts;

final class RingDownloadResult implements Runnable {
	final RingDownloadTask task;
	final boolean ok;

	RingDownloadResult(RingDownloadTask task, boolean ok) {
		this.task = task;
		this.ok = ok;
	}

	@Override
	public final void run() {
		task.manager.onDownloaded(task.context, task.ring, task.file, ok, task.options);
	}
}
