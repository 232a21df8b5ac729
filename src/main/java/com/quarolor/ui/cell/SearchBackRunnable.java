/*
 * Delayed action after a search result is checked. It stops the cell's preview player and backs
 * out of the current screen. It then opens the gift page for the cell's contact, using the ring
 * when there is one and the music otherwise.
 */
package com.quarolor.ui.cell;

import com.quarolor.activity.RMutiActivity;
import com.quarolor.log.ClickLog;
import com.quarolor.log.LogEntryFactory;
import com.quarolor.crbt.RingOrderManager;

final class SearchBackRunnable implements Runnable {

    final SearchCheckListener owner;

    SearchBackRunnable(SearchCheckListener searchcheckListener)
    {
        super();
        owner = searchcheckListener;
    }

    @Override
    public final void run()
    {
        owner.cell.playerView.stop();
        ((RMutiActivity)owner.cell.getContext()).onBackPressed();
        // ringInfo wins when both are set; with neither, only the stop and the back navigation
        // happen.
        if(owner.cell.ringInfo != null)
        {
            ClickLog clickEntry = LogEntryFactory.createWithSource(owner.cell.logInfo.channel, "friend_search", -1, 3, -1, owner.cell.ringInfo.ringCode, "");
            owner.cell.getContext();
            RingOrderManager.getInstance().openGiftPage(owner.cell.ringInfo, owner.cell.contact,clickEntry);

        } else if(owner.cell.musicInfo != null)
        {
        	ClickLog clickEntry = new ClickLog(owner.cell.logInfo.channel, "friend_search");
            owner.cell.getContext();
            RingOrderManager.getInstance().openGiftPage(owner.cell.musicInfo, owner.cell.contact,clickEntry);
        }
    }
}
