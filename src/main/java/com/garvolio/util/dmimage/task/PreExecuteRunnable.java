/*
 * Posted to the main looper by executeOnExecutor, so onPreExecute runs on the main thread.
 */
package com.garvolio.util.dmimage.task;

/**
 * 在主线程调用任务的 onPreExecute
 */
final class PreExecuteRunnable implements Runnable {
    final DmAsyncTask task;

    PreExecuteRunnable(DmAsyncTask task) {
        this.task = task;
    }

    public final void run() {
        task.onPreExecute();
    }
}
