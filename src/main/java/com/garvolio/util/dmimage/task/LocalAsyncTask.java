/*
 * Each task runs once. executeOnExecutor stores the arguments in mWorker and submits mFuture. The
 * worker posts its result to the main-thread handler, which leads to finish. mFuture's done posts
 * a null result when the worker never ran, so a task whose work completes is reported once either
 * way. Unlike DmAsyncTask there is no pre-execute step, and cancel calls onCancelled directly on
 * the caller's thread.
 */
package com.garvolio.util.dmimage.task;

import android.os.Looper;
import android.os.Process;

import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 图片加载用的任务执行类，与 DmAsyncTask 同一模式：后台执行 doInBackground，结果在主线程交给
 * onPostExecute，被取消的任务的结果交给 onCancelledResult。
 */
public abstract class LocalAsyncTask {
    /**
     * 4 个核心线程，队列（128）满后最多 20 个线程，空闲 100 ms 结束；再满时由 TaskRejectPolicy 处理。
     */
    public static final Executor THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(4, 20, 100,
            TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(128), new TaskThreadFactory(),
            new TaskRejectPolicy());

    /**
     * 依次执行，一次一个
     */
    public static final Executor SERIAL_EXECUTOR = new SerialExecutor();

    private static final TaskMessageHandler sHandler = new TaskMessageHandler(Looper.getMainLooper());

    /**
     * Read by ImageLoader.getLoadingTask; FINISHED is set only in finish.
     */
    volatile Status mStatus = Status.PENDING;

    final AtomicBoolean mCancelled = new AtomicBoolean();
    final AtomicBoolean mTaskInvoked = new AtomicBoolean();

    private final TaskCallable mWorker = new TaskCallable() {
        public Object call() {
            // Set before doInBackground; after this point a cancel leaves the result to the
            // worker, and done posts nothing.
            mTaskInvoked.set(true);
            // Lowers the pool thread's priority while the image loads.
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            return postResult(doInBackground(params));
        }
    };

    /**
     * 未开始就被取消的任务也发出一次（空）结果，使 onCancelledResult 得到调用。
     */
    private final FutureTask mFuture = new FutureTask(mWorker) {
        protected void done() {
            // A task cancelled while queued never runs its worker, so this posts null and finish
            // calls onCancelledResult(null).
            if (!mTaskInvoked.get()) {
                postResult(null);
            }
        }
    };

    public LocalAsyncTask() {
    }

    final Object postResult(Object result) {
        sHandler.obtainMessage(1, new LocalAsyncResult(this, result)).sendToTarget();
        return result;
    }

    /**
     * 主线程上的结束步骤：未取消的任务调用 onPostExecute，已取消的调用 onCancelledResult。
     */
    static void finish(LocalAsyncTask task, Object result) {
        // A task cancelled after doInBackground began still delivers its result here, to
        // onCancelledResult.
        if (task.isCancelled()) {
            task.onCancelledResult(result);
        } else {
            task.onPostExecute(result);
        }
        task.mStatus = Status.FINISHED;
    }

    /**
     * 取消消息不带任务；任务的 onCancelled 已在 cancel() 中调用，这里无事可做。
     */
    static void onCancelMessage() {
    }

    /**
     * 一个任务只能执行一次，再次执行抛出 IllegalStateException。
     */
    public final LocalAsyncTask executeOnExecutor(Executor executor, Object... args) {
        if (mStatus != Status.PENDING) {
            throw new IllegalStateException("Cannot execute task: the task is " + mStatus);
        }
        mStatus = Status.RUNNING;
        // Stored before submission so the worker thread sees them when it runs.
        mWorker.params = args;
        executor.execute(mFuture);
        return this;
    }

    public final Status getStatus() {
        return mStatus;
    }

    protected abstract Object doInBackground(Object... args);

    protected void onPostExecute(Object result) {
    }

    protected void onCancelled() {
    }

    protected void onCancelledResult(Object result) {
    }

    public final boolean isCancelled() {
        return mCancelled.get();
    }

    /**
     * 先置取消标志再取消 future（运行中的线程被中断），随后调用 onCancelled。
     */
    public final boolean cancel() {
        mCancelled.set(true);
        boolean result = mFuture.cancel(true);
        // Runs synchronously on whatever thread called cancel.
        onCancelled();
        return result;
    }
}
