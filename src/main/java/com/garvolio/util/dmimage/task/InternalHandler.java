package com.garvolio.util.dmimage.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.quarolor.contacts.AppConfig;

final class InternalHandler extends Handler {
    
    /**
     * @param _looper
     * @see Handler#Handler(Looper)
     */
    public InternalHandler(Looper _looper) {
        super(_looper, null);
    }


    /**
     * what 1 passes result.data[0] to DmAsyncTask.finish on the main thread; what 2 calls the
     * task's onCancelled. Other codes are ignored.
     */
    public final void handleMessage(Message _msg) {
        final AsyncResult result = (AsyncResult) _msg.obj;
        switch (_msg.what) {
            case 1:
                long start = System.currentTimeMillis();
                DmAsyncTask.finish(result.task, result.data[0]);
                long end = System.currentTimeMillis() - start;
                // In debug builds, a finish taking more than 10 ms is logged.
                if (end > 10 && AppConfig.debug) {
                    Log.e("asynctask", "main thread exe cost>>" + end + "ms," + result.task);
                }

                break;
            case 2:
                result.task.onCancelled();
                break;
        }
    }

}
