/*
 * Bridges bus event 13 to FriendsView. Every event it receives, whatever its code or object,
 * becomes empty message 0 on the view's refreshHandler, which re-runs refresh.
 */
package com.quarolor.ui.view;

import com.quarolor.event.bus.EventListener;

final class FriendsViewListener implements EventListener {
    FriendsViewListener(final FriendsView owner) {
        this.owner = owner;
    }

    @Override
    public final void onEvent(final int what, final Object obj) {
        owner.refreshHandler.sendEmptyMessage(0);
    }

    private final FriendsView owner;
}
