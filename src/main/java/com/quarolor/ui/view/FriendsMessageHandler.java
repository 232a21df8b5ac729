/*
 * Shared handler for FriendsView overlay changes. Message 1 calls showLoading and message 2 calls
 * hideLoading on the FriendsView carried in msg.obj; other codes do nothing.
 */
package com.quarolor.ui.view;

import android.os.Handler;
import android.os.Message;

final class FriendsMessageHandler extends Handler {
    @Override
    public final void handleMessage(final Message msg) {
        super.handleMessage(msg);
        // The cast requires every message sent here to carry a FriendsView as obj.
        FriendsView friendsView = (FriendsView) msg.obj;
        switch (msg.what) {
            case 1:
                friendsView.showLoading();
                break;
            case 2:
                friendsView.hideLoading();
                break;
            default:
                break;
        }
    }
}
