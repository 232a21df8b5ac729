/*
 * Makes the pool's threads and numbers them in creation order.
 */
package com.garvolio.util.dmimage.task;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 线程池的线程工厂，线程按序号命名
 */
final class TaskThreadFactory implements ThreadFactory {
    private final AtomicInteger count = new AtomicInteger(1);

    TaskThreadFactory() {
    }

    /**
     * 后台线程不阻止进程退出
     */
    public final Thread newThread(Runnable r) {
        // getAndIncrement keeps the numbers unique even when threads are created concurrently; the
        // first thread is #1.
        Thread thread = new Thread(r, "AsyncTask #" + count.getAndIncrement());
        thread.setDaemon(true);
        return thread;
    }
}
