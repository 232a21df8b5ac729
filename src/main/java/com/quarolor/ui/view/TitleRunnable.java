/*
 * Sends message 2 to the sub-list view's uiHandler, where SubListHandler sets the header text from
 * the subject description.
 */
package com.quarolor.ui.view;

import android.os.Message;

final class TitleRunnable implements Runnable {
    final RecomSubListView owner;

    TitleRunnable(RecomSubListView owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        Message msg = new Message();
        msg.what = 2;
        owner.uiHandler.sendMessage(msg);
    }
}
