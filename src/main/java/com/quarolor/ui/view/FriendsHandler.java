/*
 * Handles every message by re-running FriendsView.refresh with the parameter from its last
 * refresh. FriendsViewListener sends the message when bus event 13 fires.
 */
package com.quarolor.ui.view;

import android.os.Handler;
import android.os.Message;

import com.quarolor.log.Logger;

final class FriendsHandler extends Handler {
    FriendsHandler(final FriendsView friendsView) {
        this.friendsView = friendsView;
    }

    @Override
    public final void handleMessage(final Message msg) {
        Logger.log("FV", "taskHandler>>>>>handleMessage>>>>>");
        friendsView.refresh(friendsView.refreshParam);
    }

    private final FriendsView friendsView;
}
