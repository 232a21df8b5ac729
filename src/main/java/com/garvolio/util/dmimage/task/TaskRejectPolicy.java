/*
 * Rejection handler for a ThreadPoolExecutor that cannot take a new task. Instead of dropping the
 * new task, it frees room in the queue and submits the task again. Once the executor is shut down,
 * a rejected task is silently discarded.
 */
package com.garvolio.util.dmimage.task;

import android.util.Log;

import com.quarolor.contacts.AppConfig;

import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadPoolExecutor;

/*
 * 任务拒绝, 线程池任务溢出策略类.
 */
final class TaskRejectPolicy extends ThreadPoolExecutor.DiscardOldestPolicy {

    public TaskRejectPolicy() {
    }

    public final void rejectedExecution(Runnable task,
                                        ThreadPoolExecutor executor) {
        if (!executor.isShutdown()) {
            try {
                // cancel a quarter of the queued tasks, or drop the oldest one
                int size = executor.getQueue().size() >> 2;
                if (size > 0) {
                    for (int i = 0; i < size; i++) {
                        try {
                            // Each polled entry is already out of the queue; if the cast or the
                            // cancel throws, the exception is printed and the loop moves on.
                            FutureTask head = (FutureTask) executor.getQueue().poll();
                            head.cancel(true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // purge removes cancelled Future tasks still left in the queue.
                    executor.purge();
                } else {
                    executor.getQueue().poll();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // If the queue is still full, this re-submission is rejected again and this handler
            // runs once more.
            executor.execute(task);

            if (task instanceof FutureTask && AppConfig.debug) {
                String s = "this is discard..." + task + " "
                        + executor.getActiveCount() + " "
                        + executor.getTaskCount() + " "
                        + executor.getQueue().size();
                Log.e("discard", s);
            }
        }
    }
}
