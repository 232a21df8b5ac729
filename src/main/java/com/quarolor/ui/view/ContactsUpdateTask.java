/*
 * Puts the picked province into the FriendsView header and rebuilds its contact rows with that
 * province as the filter. Nothing is rebuilt when ContactManager returns no list.
 */
package com.quarolor.ui.view;

import com.quarolor.contacts.ContactManager;

import java.util.List;

final class ContactsUpdateTask implements Runnable {
    ContactsUpdateTask(ContactsLoadCallback owner, String province) {
        this.owner = owner;
        this.province = province;
    }

    @Override
    public final void run() {
        owner.friends.headerText.setText(province);
        List list  = ContactManager.getContacts();
        if( list != null ) {
            owner.friends.showContacts(list, province);
        }
    }

    private final ContactsLoadCallback owner;
    private final String province;
}
