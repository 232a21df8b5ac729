/*
 * Play button of a search result. playItem records the current player and its position, so a tap
 * can stop whichever player is current before starting this cell's player.
 */
package com.quarolor.ui.cell;

import android.view.View;

import com.quarolor.ui.widget.SmallPlayerView;

final class SearchPlayClickListener implements android.view.View.OnClickListener {

    final CrbtSendSearchResultCell cell;

    SearchPlayClickListener(CrbtSendSearchResultCell crbtsendsearchresultcell)
    {
        super();
        cell = crbtsendsearchresultcell;
    }

    @Override
    public final void onClick(View view)
    {
        Object current = cell.playItem.getCurrent();
        if(current != null && (current instanceof SmallPlayerView))
        {
            SmallPlayerView smallplayerview = (SmallPlayerView)current;
            // Tapping this cell's own player while its state is non-zero stops it and clears the
            // position to -1, so a second tap acts as stop.
            if(cell.playerView == smallplayerview && smallplayerview.getState() != 0)
            {
                smallplayerview.stop();
                cell.playItem.setPosition(-1);
                return;
            }
            // A different current player is stopped before this cell's player is registered and
            // started.
            smallplayerview.stop();
        }
        cell.playItem.setPosition(cell.position);
        cell.playItem.setCurrent(cell.playerView);
        cell.playerView.onClick(view);
    }
}
