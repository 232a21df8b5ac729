/*
 * Sends message 1 to the owning sub-list view's uiHandler, where SubListHandler sizes and loads
 * the subject cover image.
 */
package com.quarolor.ui.view;

import android.os.Message;

final class CoverImageRunnable implements Runnable {
    final RecomSubListView owner;

    CoverImageRunnable(RecomSubListView owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        Message msg = new Message();
        msg.what = 1;
        owner.uiHandler.sendMessage(msg);
    }
}
