/*
 * Changes a TrackCell's layout one step per message. expandedHeight and foldedHeight bound
 * contentLayout's height, and expandedMargin and foldedMargin bound the title's left margin. At a
 * bound, the matching timer is cancelled and nulled, and updatePlayerState runs after expandState
 * is set, at both ends.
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
 * Draws the unfold (message 1) and fold (message 0) frames of a TrackCell on the UI thread. Each
 * frame moves the row height by heightStep and the title and divider margin by marginStep; the
 * last one is clamped, stops the timer and sets expandState.
 */
final class TrackHandler extends Handler {

    final TrackCell cell;

    TrackHandler(TrackCell trackcell)
    {
        super();
        cell = trackcell;
    }

    @Override
    public final void handleMessage(Message message)
    {
        ViewGroup.LayoutParams rowParams = cell.contentLayout.getLayoutParams();
        RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams)cell.titleView.getLayoutParams();
        RelativeLayout.LayoutParams dividerParams = (RelativeLayout.LayoutParams)cell.divider.getLayoutParams();
        if(message.what == 1)
        {
            if(rowParams.height >= cell.expandedHeight)
            {
                if(cell.expandTimer != null)
                {
                    cell.expandTimer.cancel();
                    cell.expandTimer = null;
                }
                cell.expandState = 1;
                // The menu is laid out before it is made visible.
                cell.layoutExpandedMenu();
                cell.setDetailVisible(true);
                cell.titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                cell.updatePlayerState();
                return;
            }
            // Math.min clamps the last step: at height 180 with step 50 and target 200, the height
            // becomes 200, not 230, and the margin is clamped the same way.
            rowParams.height = Math.min(rowParams.height + cell.heightStep, cell.expandedHeight);
            titleParams.leftMargin = Math.min(titleParams.leftMargin + cell.marginStep, cell.expandedMargin);
        } else
        {
            if(rowParams.height <= cell.foldedHeight)
            {
                if(cell.foldTimer != null)
                {
                    cell.foldTimer.cancel();
                    cell.foldTimer = null;
                }
                cell.expandState = 0;
                View menu = cell.findViewById(R.id.expanded_detail_layout);
                if(menu != null)
                    menu.setVisibility(View.GONE);
                cell.updatePlayerState();
                return;
            }
            // Folding mirrors this with Math.max, so the row never goes below foldedHeight or
            // foldedMargin.
            rowParams.height = Math.max(rowParams.height - cell.heightStep, cell.foldedHeight);
            titleParams.leftMargin = Math.max(titleParams.leftMargin - cell.marginStep, cell.foldedMargin);
        }
        dividerParams.leftMargin = titleParams.leftMargin;
        // One requestLayout on contentLayout per step applies the new height.
        cell.contentLayout.requestLayout();
    }
}
