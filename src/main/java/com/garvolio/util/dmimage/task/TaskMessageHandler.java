/*
 * Main-thread side of LocalAsyncTask; each message carries a LocalAsyncResult in obj. For what 1,
 * it passes the result's first data value to LocalAsyncTask.finish and, when AppConfig.debug is
 * set, logs a finish that took over 10 ms. For what 2, it calls LocalAsyncTask.onCancelMessage,
 * and other codes are ignored.
 */
package com.garvolio.util.dmimage.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.quarolor.contacts.AppConfig;

/**
 * 任务的消息处理
 */
final class TaskMessageHandler extends Handler {

    /**
     * @param _looper
     * @see Handler#Handler(Looper)
     */
    public TaskMessageHandler(Looper _looper) {
        super(_looper, null);
    }


    public final void handleMessage(Message _msg) {
        final LocalAsyncResult result = (LocalAsyncResult) _msg.obj;
        switch (_msg.what) {
            case 1:
                long start = System.currentTimeMillis();
                LocalAsyncTask.finish(result.task, result.data[0]);
                long end = System.currentTimeMillis() - start;
                if (end > 10 && AppConfig.debug) {
                    Log.e("localAsyncTask", "main thread exe cost::>" + end + "ms," + result.task);
                }

                break;
            case 2:
                LocalAsyncTask.onCancelMessage();
                break;
        }
    }


}
