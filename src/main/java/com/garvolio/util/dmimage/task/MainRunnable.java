/*
 * Base class for work that must run on the main thread. run wraps the subclass's runTask and, when
 * AppConfig.debug is set, logs any run over 100 ms together with the main and current threads.
 * mainHandler is bound to the main Looper, so posting a MainRunnable to it runs runTask on that
 * thread.
 */
package com.garvolio.util.dmimage.task;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.quarolor.contacts.AppConfig;

/**
 * 主线程Runnable
 */
public abstract class MainRunnable implements Runnable {
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 主线程运行
     *
     * @see Runnable#run()
     */
    public void run() {
        long end, start = System.currentTimeMillis();
        runTask();
        if (AppConfig.debug) {
            end = System.currentTimeMillis() - start;
            if (end > 100) {
                Log.e("FunTask", "main thread execute cost time>>" + end + "ms," + this);
                Log.e("FunTask", " thread >>" + Looper.getMainLooper().getThread() + "," + Thread.currentThread());
            }
        }
    }

    public abstract void runTask();

}
