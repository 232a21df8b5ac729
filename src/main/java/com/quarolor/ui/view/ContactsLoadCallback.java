/*
 * Receives the province string returned by the FriendsView province picker and schedules a
 * ContactsUpdateTask to show it 200 ms later.
 */
package com.quarolor.ui.view;

import android.os.Handler;

import com.quarolor.crbt.StringCallback;

final class ContactsLoadCallback implements StringCallback {
    ContactsLoadCallback(final FriendsView friends) {
        this.friends = friends;
    }

    @Override
    public final void onStringReady(final String province) {
        // new Handler() binds to the calling thread's Looper, so this callback has to be invoked
        // on a thread that has one.
        Handler handler = new Handler();
        ContactsUpdateTask task = new ContactsUpdateTask(this, province);
        handler.postDelayed(task, 200);
    }

    final FriendsView friends;
}
