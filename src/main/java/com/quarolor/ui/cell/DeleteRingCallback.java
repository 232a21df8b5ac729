/*
 * Runs once a ring delete goes ahead. In onStart it removes the downloaded ring through
 * HotRingManager, drops playerItem from playState and refreshes it, then posts event 7 on the
 * EventBus.
 */
package com.quarolor.ui.cell;

import com.quarolor.contacts.HotRingManager;
import com.quarolor.event.bus.EventBus;
import com.quarolor.log.Logger;
import com.quarolor.crbt.SimpleCallback;
import com.quarolor.data.adapter.ExpandManager;
import com.quarolor.model.DownloadedRing;

final class DeleteRingCallback implements SimpleCallback {

    final DownloadedRing musicInfo;
    final ExpandManager playState;
    final Object playerItem;

    DeleteRingCallback(DownloadedRing musicInfo, ExpandManager playState, Object playerItem)
    {
        super();
        this.musicInfo = musicInfo;
        this.playState = playState;
        this.playerItem = playerItem;
    }

    @Override
    public final void onStart()
    {
        Logger.print("CrbtResultCell delete dialog");
        HotRingManager.getInstance().deleteRing(musicInfo);
        // The list update is skipped when either the manager or the item is null; the delete and
        // the event still happen.
        if(playState != null && playerItem != null)
        {
            Logger.print("CrbtResultCell remove");
            playState.remove(playerItem);
            playState.notifyDataSetChanged();
        }
        EventBus.getInstance().post(7, null);
    }
}
