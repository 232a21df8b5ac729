/*
 * Counts finished batches in ContactManager.answeredBatches. When the count reaches target, it
 * marks contacts loaded, posts event 13 and saves the contacts.
 */
package com.quarolor.contacts;

import com.quarolor.event.bus.EventBus;
import com.quarolor.crbt.SimpleCallback;

final class SyncCounterCallback implements SimpleCallback {
    final int target;
    final ContactUploader owner;

    SyncCounterCallback(ContactUploader owner, int target) {
        super();
        this.owner = owner;
        this.target = target;
    }

    @Override
    public final void onStart() {
        // Only the call that makes the count equal target sets this. With target 3, only the third
        // call fires; any call after that does nothing.
        int newStatus = 0;
        synchronized(ContactManager.class) {
            ++ContactManager.answeredBatches;
            // all expected callbacks have arrived
            if(ContactManager.answeredBatches == this.target) {
                newStatus = 1;
                ContactManager.loaded = true;
            }
        }

        // The post and the save run outside the lock, after the counter update is complete.
        if(newStatus != 0) {
            EventBus.getInstance().post(13, null);
            ContactManager.saveContacts();
        }
    }
}
