/*
 * Wraps a task's worker in a FutureTask and, once the future completes, hands its outcome back to
 * the owning DmAsyncTask.
 */
package com.garvolio.util.dmimage.task;

import android.util.Log;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * 任务结束时（包括未开始就被取消），若执行体没有发出结果，补发一次结果
 */
final class TaskFuture extends FutureTask {
    final DmAsyncTask task;

    TaskFuture(DmAsyncTask task, TaskCallable worker) {
        super(worker);
        this.task = task;
    }

    protected final void done() {
        try {
            // done() runs only after completion, so get() returns at once with the worker's value
            // or throws to say why it ended.
            DmAsyncTask.postResultIfNotInvoked(task, get());
        } catch (CancellationException e) {
            // A cancelled task has no value, so null is posted in its place.
            DmAsyncTask.postResultIfNotInvoked(task, null);
        } catch (InterruptedException e) {
            Log.w("asynctask", e);
        } catch (ExecutionException e) {
            Log.e("asynctask", "doInBackground failed", e.getCause());
        }
    }
}
