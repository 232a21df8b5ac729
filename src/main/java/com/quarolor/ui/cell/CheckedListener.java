/*
 * Connects the checkbox of a CrbtSendSearchRecomCell to the gift flow by deferring the work
 * through a Handler.
 */
package com.quarolor.ui.cell;

import android.os.Handler;
import android.widget.CompoundButton;

import com.quarolor.activity.RMutiActivity;
import com.quarolor.crbt.RingOrderManager;
import com.quarolor.log.ClickLog;

/**
 * Ticking a recommended song picks it as the gift: the twin of SearchCheckListener and
 * SearchBackRunnable. 100 ms later the player is released, the search closes and the gift page
 * opens for the song and the contact.
 */
final class CheckedListener implements CompoundButton.OnCheckedChangeListener, Runnable {

    final CrbtSendSearchRecomCell cell;

    CheckedListener(CrbtSendSearchRecomCell crbtsendsearchrecomcell)
    {
        super();
        cell = crbtsendsearchrecomcell;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundbutton, boolean checked)
    {
        (new Handler()).postDelayed(this, 100L);
    }

    @Override
    public final void run()
    {
        cell.playerView.stop();
        ((RMutiActivity)cell.getContext()).onBackPressed();
        // Without a recommended song, the player still stops and the screen still closes, but no
        // gift page opens.
        if(cell.recomSong != null)
        {
            ClickLog clickEntry = new ClickLog(cell.logInfo.logId, "friend_search");
            RingOrderManager.getInstance().openGiftPage(cell.recomSong, cell.contact, clickEntry);
        }
    }
}
