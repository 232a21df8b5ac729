package com.quarolor.ui.cell;

import com.quarolor.contacts.HotRingManager;
import com.quarolor.event.bus.EventBus;
import com.quarolor.log.Logger;
import com.quarolor.crbt.SimpleCallback;

final class DeleteRingCallback implements SimpleCallback {

    final CrbtSetCell cell;

    DeleteRingCallback(CrbtSetCell crbtsetcell)
    {
        super();
        cell = crbtsetcell;
    }

    @Override
    public final void onStart()
    {
        Logger.print("CrbtResultCell delete dialog");
        // Deletes the ring, then removes its item from the list only if both are set. Event 7 is
        // always posted, with no payload.
        HotRingManager.getInstance().deleteRing(cell.musicInfo);
        if(cell.playState != null && cell.playerItem != null)
        {
            Logger.print("CrbtResultCell remove");
            cell.playState.remove(cell.playerItem);
            cell.playState.notifyDataSetChanged();
        }
        EventBus.getInstance().post(7, (Object) null);
    }
}
