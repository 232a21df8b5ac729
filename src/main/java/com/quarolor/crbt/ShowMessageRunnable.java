/*
 * Posted by SpOrderCallback on owner.handler with a 50 ms delay for order flag 1, and it only
 * toasts the message it was built with.
 */
package com.quarolor.crbt;

import com.quarolor.pinyin.ToastUtil;

/** Runnable that shows a delayed toast message. */
final class ShowMessageRunnable implements Runnable {
    final SpOrderCallback parent;
    final String message;

    ShowMessageRunnable(SpOrderCallback parent, String message) {
        this.parent = parent;
        this.message = message;
    }

    @Override
    public final void run() {
        ToastUtil.show(message);
    }
}
