package com.garvolio.util.dmimage.task;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/**
 * 默认的串行执行器，任务依次交给 THREAD_POOL_EXECUTOR 执行
 */
final class DefaultSerialExecutor implements Executor {

    /**
     * 线程池任务序列对象
     */
    final ArrayDeque tasks;
    Runnable active;

    DefaultSerialExecutor() {
        super();
        this.tasks = new ArrayDeque();
    }

    /**
     * Takes the next queued task, or leaves active null when the deque is empty so the next
     * execute starts one.
     */
    protected final synchronized void scheduleNext() {
        this.active = ((Runnable) this.tasks.poll());
        if (this.active != null) {
            DmAsyncTask.THREAD_POOL_EXECUTOR.execute(this.active);
        }

    }

    /**
     * Default serial executor for DmAsyncTask where supported: tasks run one at a time on
     * DmAsyncTask.THREAD_POOL_EXECUTOR, and a new one starts only when none is active.
     */
    public final synchronized void execute(Runnable runable) {
        this.tasks.offer(new DefaultSerialTaskRunnable(this, runable));
        if (this.active == null) {
            this.scheduleNext();
        }
    }
}
