/*
 * Sends message 3 to the sub-list view's uiHandler, where SubListHandler applies the stored
 * position and offset to both indicators.
 */
package com.quarolor.ui.view;

import android.os.Message;

final class SlidingIndicatorRunnable implements Runnable {
    final RecomSubListView owner;

    SlidingIndicatorRunnable(RecomSubListView owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        Message msg = new Message();
        msg.what = 3;
        owner.uiHandler.sendMessage(msg);
    }
}
