/*
 * Keeps at most one player active across rows through the shared playItem, which remembers the
 * current player and its position.
 */
package com.quarolor.ui.cell;

import android.view.View;

import com.quarolor.ui.widget.SmallPlayerView;

/**
 * Row tap in the recommended gift list: the twin of SearchPlayClickListener.
 */
final class ItemClickListener implements View.OnClickListener {

    final CrbtSendSearchRecomCell cell;

    ItemClickListener(CrbtSendSearchRecomCell crbtsendsearchrecomcell)
    {
        super();
        cell = crbtsendsearchrecomcell;
    }

    @Override
    public final void onClick(View view)
    {
        // Rows bound without a manager (none yet) only toggle their own player.
        if(cell.playItem == null)
        {
            cell.playerView.onClick(view);
            return;
        }
        Object current = cell.playItem.getCurrent();
        if(current != null && (current instanceof SmallPlayerView))
        {
            SmallPlayerView smallplayerview = (SmallPlayerView)current;
            // A second tap on the row that is already playing (state not 0) stops it and clears
            // the position to -1 without starting it again.
            if(cell.playerView == smallplayerview && smallplayerview.getState() != 0)
            {
                smallplayerview.stop();
                cell.playItem.setPosition(-1);
                return;
            }
            // Another row's player, or this one when idle, is stopped before this row takes over.
            smallplayerview.stop();
        }
        // This row is recorded as current before it starts, so the next tap on any row finds it.
        cell.playItem.setPosition(cell.position);
        cell.playItem.setCurrent(cell.playerView);
        cell.playerView.onClick(view);
    }
}
