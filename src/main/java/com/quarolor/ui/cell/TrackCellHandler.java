/*
 * Animates a RingToneTrackCell's unfold and fold one message at a time. Each message moves the row
 * height and the title margin one step toward the target and copies the title margin to the
 * divider. The message that finds the target already reached stops the timer and completes the
 * state change.
 */
package com.quarolor.ui.cell;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.quarolor.R;

/**
 * Draws the unfold (message 1) and fold (message 0) frames of a RingToneTrackCell on the UI
 * thread, the same way TrackHandler does for a TrackCell.
 */
final class TrackCellHandler extends Handler {

    final RingToneTrackCell cell;

    TrackCellHandler(RingToneTrackCell ringtonetrackcell)
    {
        super();
        cell = ringtonetrackcell;
    }

    @Override
    public final void handleMessage(Message message)
    {
        ViewGroup.LayoutParams rowParams = cell.rootLayout.getLayoutParams();
        RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams)cell.titleView.getLayoutParams();
        RelativeLayout.LayoutParams dividerParams = (RelativeLayout.LayoutParams)cell.dividerView.getLayoutParams();
        if(message.what == 1)
        {
            // Completion comes one message after the limit is reached: with collapsedHeight 80,
            // expandedHeight 200 and heightStep 50, the height goes 80, 130, 180, 200, and only
            // the next message ends the unfold.
            if(rowParams.height >= cell.expandedHeight)
            {
                if(cell.expandTimer != null)
                {
                    cell.expandTimer.cancel();
                    cell.expandTimer = null;
                }
                cell.expandState = 1;
                cell.updateFavoriteState();
                cell.setDetailVisible(true);
                cell.titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                cell.playProgressView.setPlayState(0);
                return;
            }
            rowParams.height = Math.min(rowParams.height + cell.heightStep, cell.expandedHeight);
            titleParams.leftMargin = Math.min(titleParams.leftMargin + cell.marginStep, cell.expandedLeftMargin);
        } else
        {
            // Any message other than 1 is treated as a fold.
            if(rowParams.height <= cell.collapsedHeight)
            {
                if(cell.foldTimer != null)
                {
                    cell.foldTimer.cancel();
                    cell.foldTimer = null;
                }
                cell.expandState = 0;
                // findViewById returns null when the row has no such menu, so the null check is
                // needed.
                View menu = cell.findViewById(R.id.detailBottomLayout);
                if(menu != null)
                    menu.setVisibility(View.GONE);
                cell.playProgressView.setPlayState(-1);
                return;
            }
            rowParams.height = Math.max(rowParams.height - cell.heightStep, cell.collapsedHeight);
            titleParams.leftMargin = Math.max(titleParams.leftMargin - cell.marginStep, cell.normalLeftMargin);
        }
        // The divider follows the title's left margin on every step in both directions.
        dividerParams.leftMargin = titleParams.leftMargin;
        cell.rootLayout.requestLayout();
    }
}
