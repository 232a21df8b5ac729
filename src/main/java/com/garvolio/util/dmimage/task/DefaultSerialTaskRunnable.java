/*
 * Wraps one queued task for DefaultSerialExecutor. scheduleNext runs in finally, so a task that
 * throws does not keep the next one from being scheduled.
 */
package com.garvolio.util.dmimage.task;

/**
 * 串行任务：执行完（包括出错）后让 DefaultSerialExecutor 取下一个
 */
final class DefaultSerialTaskRunnable implements Runnable {
    final DefaultSerialExecutor executor;
    final Runnable runnable;

    DefaultSerialTaskRunnable(DefaultSerialExecutor executor, Runnable runnable) {
        this.executor = executor;
        this.runnable = runnable;
    }

    public final void run() {
        try {
            runnable.run();
        } finally {
            executor.scheduleNext();
        }
    }
}
