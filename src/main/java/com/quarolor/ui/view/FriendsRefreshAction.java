/*
 * Title-button action for the friends page. It reloads contacts only when ContactManager has
 * finished loading and the page is either empty or has its overlay hidden; otherwise it toasts
 * that loading is still in progress.
 */
package com.quarolor.ui.view;

import android.view.View;

import com.quarolor.contacts.ContactManager;
import com.quarolor.pinyin.ToastUtil;

final class FriendsRefreshAction implements ContentListener {
    FriendsRefreshAction(final FriendsView friendsView) {
        this.friendsView = friendsView;
    }

    @Override
    public final void onAction() {
        if( (friendsView.isEmptyState || friendsView.contentLayout.getVisibility() != View.VISIBLE) && ContactManager.loaded) {
            // Allows one reload per 60000 ms. With a last reload at t=0, a tap at 30 s only shows
            // a toast, while a tap at 61 s shows the overlay and resets the contacts. The initial
            // value 0 lets the first tap through.
            if( System.currentTimeMillis() - friendsView.lastRefreshTime < 60000 ) {
                ToastUtil.show("不要频繁刷新呀，我忙不过来了~");
                return;
            }
            friendsView.lastRefreshTime = System.currentTimeMillis();
            friendsView.showLoading();
            ContactManager.resetContacts(friendsView.getContext());
        } else {
            ToastUtil.show("正在获取，等等哦");
        }
    }

    private final FriendsView friendsView;
}
