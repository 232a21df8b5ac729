/*
 * Cancel handler of the province choice: it reads the phone number ContactManager stored and
 * reports the cancel to StatsLogger, without saving a province or calling anyone back.
 */
package com.quarolor.crbt;

import android.content.DialogInterface;

import com.quarolor.contacts.ContactManager;
import com.quarolor.log.StatsLogger;

final class ProvinceCancelListener implements DialogInterface.OnCancelListener {

    final RingOrderManager manager;

    ProvinceCancelListener(RingOrderManager manager) {
        this.manager = manager;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        String phoneNumber = ContactManager.getStoredNumber();
        // A cancel is logged as selection 2 with no province, along with the stored phone number.
        StatsLogger.getInstance().logSelect(2, phoneNumber, null);
    }
}
