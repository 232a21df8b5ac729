/*
 * Wraps one task for SerialExecutor. scheduleNext runs in finally, so the next task starts even
 * when this one throws.
 */
package com.garvolio.util.dmimage.task;

/**
 * 串行任务：执行完（包括出错）后让 SerialExecutor 取下一个
 */
final class SerialTaskRunnable implements Runnable {
    final SerialExecutor executor;
    final Runnable runnable;

    SerialTaskRunnable(SerialExecutor executor, Runnable runnable) {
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
