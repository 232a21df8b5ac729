/*
 * Runs a DmAsyncTask's background work on a pool thread and routes its return value through
 * postResult.
 */
package com.garvolio.util.dmimage.task;

import android.os.Process;

/**
 * DmAsyncTask 的后台执行体：以后台优先级运行 doInBackground，并把结果发往主线程
 */
final class TaskWorker extends TaskCallable {
    final DmAsyncTask task;

    TaskWorker(DmAsyncTask task) {
        this.task = task;
    }

    public final Object call() throws Exception {
        // Set first, so the flag is already true however doInBackground ends.
        task.mTaskInvoked.set(true);
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        return task.postResult(task.doInBackground(params));
    }
}
