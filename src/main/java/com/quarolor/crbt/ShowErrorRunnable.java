/*
 * Posted by MiguOrderCallback on owner.handler with a 50 ms delay for order flag 1, and it only
 * toasts the message it was built with.
 */
package com.quarolor.crbt;

import com.quarolor.pinyin.ToastUtil;

/** Runnable that shows a delayed toast message. */
final class ShowErrorRunnable implements Runnable {
    final MiguOrderCallback owner;
    final String message;

    ShowErrorRunnable(MiguOrderCallback owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public final void run() {
        ToastUtil.show(message);
    }
}
