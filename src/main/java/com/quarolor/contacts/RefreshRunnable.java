/*
 * Rereads phone contacts through the ContactManager, then hands its contactList to its callback if
 * one is set, all on whichever thread runs it.
 */
package com.quarolor.contacts;

final class RefreshRunnable implements Runnable {
    final ContactManager loader;

    RefreshRunnable(ContactManager loader) {
        super();
        this.loader = loader;
    }

    @Override
    public final void run() {
        this.loader.readPhoneContacts();
        if(this.loader.callback != null) {
            this.loader.callback.onLoaded(this.loader.contactList);
        }
    }
}
