/*
 * Connects a confirm callback of a CrbtResultCell to deleting the DIY ring, and does all its work
 * in onStart.
 */
package com.quarolor.ui.cell;

import com.quarolor.crbt.SimpleCallback;
import com.quarolor.diy.DiyRingManager;
import com.quarolor.event.bus.EventBus;

/**
 * Confirmed delete of a DIY ring: removes it from the DIY store and from the list, then posts event
 * 7 like DeleteRingCallback.
 */
final class DeleteTrackListener implements SimpleCallback {

    final CrbtResultCell cell;

    DeleteTrackListener(CrbtResultCell crbtresultcell)
    {
        super();
        cell = crbtresultcell;
    }

    @Override
    public final void onStart()
    {
        DiyRingManager.getInstance().deleteRing(cell.crbtOrder);
        // The list changes only when the row has both an expand manager and a list item; the store
        // delete and the event happen either way.
        if(cell.expandManager != null && cell.listItem != null)
        {
            cell.expandManager.remove(cell.listItem);
            cell.expandManager.notifyDataSetChanged();
        }
        EventBus.getInstance().post(7, null);
    }
}
