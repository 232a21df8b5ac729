/*
 * Connects the checkbox of a ContactChoiceCell to the gift page for that contact.
 */
package com.quarolor.ui.cell;

import android.widget.CompoundButton;

import com.quarolor.crbt.RingOrderManager;
import com.quarolor.event.bus.EventBus;
import com.quarolor.log.ClickLog;

/**
 * Ticking a contact in the gift dialog picks it: the gift page opens for the dialog's ring and
 * this contact, and event 14 closes the dialog.
 */
final class ContactClickListener implements CompoundButton.OnCheckedChangeListener {

    final ContactChoiceCell cell;

    ContactClickListener(ContactChoiceCell contactchoicecell)
    {
        super();
        cell = contactchoicecell;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundbutton, boolean checked)
    {
        // Unticking, or a row with no contact bound, does nothing.
        if(!checked || cell.contact == null)
            return;
        // The click log carries the contact's url and message, and openGiftPage receives
        // contact.data together with contactInfo.
        ClickLog clickLog = new ClickLog();
        clickLog.url = cell.contact.url;
        clickLog.message = cell.contact.message;
        RingOrderManager.getInstance().openGiftPage(cell.contact.data, cell.contactInfo, clickLog);
        // The event is posted only after openGiftPage returns.
        EventBus.getInstance().post(14, null);
    }
}
