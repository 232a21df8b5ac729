/*
 * Checks whether the SDK is ready and, if it is not, runs the init steps on the calling thread; it
 * then reports the outcome to the manager's handler after 50 ms. A positive ready check sets the
 * shared static RingOrderManager.initState to 2 directly. Otherwise initState is read again after
 * initSdk returns, so the value that initSdk leaves there decides the result.
 */
package com.quarolor.crbt;

import android.content.Context;
import android.os.Message;
import com.quarolor.log.Logger;
import com.vendor.sdk.core.SdkChecker;

final class InitRunnable implements Runnable {
    final RingOrderManager manager;
    final Context context;
    final SimpleCallback callback;

    InitRunnable(RingOrderManager manager, Context context, SimpleCallback callback) {
        this.manager = manager;
        this.context = context;
        this.callback = callback;
    }

    public final void run() {
        if (SdkChecker.isReady(this.context)) {
            RingOrderManager.initState = 2;
        } else {
            Logger.log("BSN", "BSN>>>init>>>2>>>");
            RingOrderManager.warnAndSendInitSms();
            RingOrderManager.prepareInit();
            RingOrderManager.initSdk(this.context);
        }
        if (RingOrderManager.initState == 2) {
            // Success sends message 1 carrying the callback, which may be null: it also closes
            // the "initialising" dialog that prepareInit opened.
            Message msg = this.manager.handler.obtainMessage(1, this.callback);
            this.manager.handler.sendMessageDelayed(msg, 50);
            return;
        }
        // Any value other than 2 at this point is overwritten with 3, and message 2 goes out with
        // no callback.
        RingOrderManager.initState = 3;
        Message message = this.manager.handler.obtainMessage(2, null);
        this.manager.handler.sendMessageDelayed(message, 50);
    }
}
