/*
 * Runs a subclass's doInBackground once on a shared cached pool of daemon threads. The volatile
 * flags let cancel and the worker see each other's writes, and a cancel that comes before the work
 * starts makes the worker skip it.
 */
package com.quarolor.contacts;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * A request that runs once on a worker thread and reports on the main thread. A cancelled task
 * delivers nothing more; cancelling a finished one tells nobody.
 */
public abstract class RequestTask {
    static final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "request");
            // Daemon threads don't keep the process alive.
            thread.setDaemon(true);
            return thread;
        }
    });
    /**
     * A main-thread handler shared by all tasks.
     */
    static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean cancelled, finished;

    public void execute() {
        executor.execute(new Runnable() {
            public void run() {
                // A task cancelled before its turn skips the work but is still marked finished.
                if (!cancelled) {
                    doInBackground();
                }
                finished = true;
            }
        });
    }

    protected abstract void doInBackground();

    /** Returns false when the task was already cancelled. */
    public final boolean cancel(boolean mayInterrupt) {
        if (cancelled) {
            return false;
        }
        cancelled = true;
        // onCancelled runs on the calling thread, and only when the worker hasn't marked itself
        // finished; a second cancel returns false and calls nothing.
        if (!finished) {
            onCancelled();
        }
        return true;
    }

    protected void onCancelled() {
    }

    public final boolean isCancelled() {
        return cancelled;
    }
}
