/*
 * Handles a tap in the province list: it takes the province name from the chosen row, stores it
 * through RingOrderManager.saveProvince, reports the choice to StatsLogger with the stored phone
 * number, hands the name to the StringCallback and finally closes the dialog.
 */
package com.quarolor.crbt;

import java.util.ArrayList;

import com.quarolor.contacts.ContactManager;
import com.quarolor.log.StatsLogger;
import com.quarolor.ui.dialog.ListDialog;
import com.quarolor.ui.dialog.OnItemSelectListener;

final class ProvinceSelectListener implements OnItemSelectListener {

    final RingOrderManager manager;
    /**
     * The dialog's rows, indexed by the same positions the ListDialog reports.
     */
    final ArrayList items;
    /**
     * Optional; when null the province is still saved and logged.
     */
    final StringCallback callback;

    ProvinceSelectListener(RingOrderManager manager, ArrayList items, StringCallback callback) {
        this.manager = manager;
        this.items = items;
        this.callback = callback;
    }

    @Override
    public void onItemSelect(int position, ListDialog dialog) {
        // Each item is a String[] whose first element is the province; position must be inside
        // items.
        String[] item = (String[]) items.get(position);
        String province = item[0];
        String phoneNumber = ContactManager.getStoredNumber();
        RingOrderManager.getInstance();
        // The province is saved and logged as selection 1 before the callback and the dismissal; a
        // cancel logs 2.
        RingOrderManager.saveProvince(province);
        StatsLogger.getInstance().logSelect(1, phoneNumber, province);
        if (callback != null) {
            callback.onStringReady(province);
        }
        dialog.dismiss();
    }
}
