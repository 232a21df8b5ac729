package com.quarolor.ui.view;

import com.quarolor.contacts.ContactManager;

import java.util.List;

final class ContactsUpdateTask implements Runnable {
    ContactsUpdateTask(ContactsLoadCallback owner, String operator) {
        this.owner = owner;
        this.operator = operator;
    }

    @Override
    public final void run() {
        // The header shows the picked value even when no list exists. The value also filters
        // contacts by province in buildRows.
        owner.friends.headerText.setText(operator);
        List list  = ContactManager.getContacts();
        if( list != null ) {
            owner.friends.showContacts(list, operator);
        }
    }

    private final ContactsLoadCallback owner;
    private final String operator;
}
