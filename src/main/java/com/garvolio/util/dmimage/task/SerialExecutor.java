/*
 * Runs submitted runnables one at a time on LocalAsyncTask.THREAD_POOL_EXECUTOR. execute queues
 * each one wrapped in a SerialTaskRunnable and starts it only when none is active, and
 * scheduleNext polls the next wrapper. Both methods synchronize on this executor, which guards
 * tasks and active.
 */
package com.garvolio.util.dmimage.task;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

final class SerialExecutor implements Executor {

    /**
     * 串行任务序列对象.
     */
    final ArrayDeque tasks;
    Runnable active;

    SerialExecutor() {
        super();
        this.tasks = new ArrayDeque();
    }

    protected final synchronized void scheduleNext() {
        this.active = ((Runnable) this.tasks.poll());
        if (this.active != null) {
            LocalAsyncTask.THREAD_POOL_EXECUTOR.execute(this.active);
        }

    }

    public final synchronized void execute(Runnable runable) {
        this.tasks.offer(new SerialTaskRunnable(this, runable));
        if (this.active == null) {
            this.scheduleNext();
        }
    }
}
