/*
 * Carries a finished download's result to the main thread and reports it to
 * DownloadService.onFinished.
 */
package com.quarolor.download;

final class FinishRunnable implements Runnable {
	final DownloadTask task;
	final boolean ok;

	FinishRunnable(DownloadTask task, boolean ok) {
		this.task = task;
		this.ok = ok;
	}

	@Override
	public final void run() {
		task.service.onFinished(task.url, task.file, ok);
	}
}
