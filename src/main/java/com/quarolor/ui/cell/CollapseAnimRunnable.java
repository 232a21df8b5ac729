/*
 * Performs one step of a row's collapse each time it runs. It shrinks the root height and, for
 * right-aligned rows, the content's left margin until both reach their resting values, then tears
 * down the cell's collapse timer and task.
 */
package com.quarolor.ui.cell;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * One frame of the collapse: the inverse of ExpandAnimRunnable.
 */
final class CollapseAnimRunnable implements Runnable {

    final CollapseTimerTask owner;

    CollapseAnimRunnable(CollapseTimerTask collapsetimertask)
    {
        super();
        owner = collapsetimertask;
    }

    @Override
    public final void run()
    {
        ViewGroup.LayoutParams rootParams = owner.cell.root.getLayoutParams();
        RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams)owner.cell.contentView.getLayoutParams();
        // Once the height is back at collapsedHeight, the timer is torn down and state becomes 0.
        if(rootParams.height <= owner.cell.collapsedHeight)
        {
            // Any exception while cancelling is ignored, and state is still reset to 0 afterwards.
            try
            {
                if(owner.cell.collapseTimer != null)
                    owner.cell.collapseTimer.cancel();
                owner.cell.collapseTask.cancel();
                owner.cell.collapseTimer.purge();
                owner.cell.collapseTimer = null;
                owner.cell.collapseTask = null;
            }
            catch(Exception exception) { }
            owner.cell.state = 0;
        } else
        {
            // State is 2 while shrinking; the last step is clamped to the target.
            owner.cell.state = 2;
            // Example with collapsedHeight 60 and heightStep 20: height 95 becomes 75, then 60
            // because 75 is not above 80; the next run sees 60 and finishes.
            if(rootParams.height > owner.cell.collapsedHeight + owner.cell.heightStep)
                rootParams.height -= owner.cell.heightStep;
            else
                rootParams.height = owner.cell.collapsedHeight;
            if(owner.cell.rightAligned)
            {
                if(contentParams.leftMargin >= owner.cell.baseMargin + owner.cell.marginStep)
                    contentParams.leftMargin -= owner.cell.marginStep;
                else
                    contentParams.leftMargin = owner.cell.baseMargin;
                // Only right-aligned rows move the margin, so only they ask nameView for a
                // relayout.
                owner.cell.nameView.requestLayout();
            }
            owner.cell.root.requestLayout();
        }
    }
}
