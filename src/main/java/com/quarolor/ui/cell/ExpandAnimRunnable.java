/*
 * One frame of a CrbtSetCell's expand animation, run on the cell's handler each time
 * ExpandTimerTask fires. Each frame grows the root height by heightStep, and for a right-aligned
 * cell also grows the content's left margin by marginStep, clamping both at their expanded values.
 * Once the height has reached expandedHeight, it shuts the timer down, stops the progress display
 * and sets the cell state to 1.
 */
package com.quarolor.ui.cell;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

final class ExpandAnimRunnable implements Runnable {

    final ExpandTimerTask owner;

    ExpandAnimRunnable(ExpandTimerTask expandtimertask)
    {
        super();
        owner = expandtimertask;
    }

    @Override
    public final void run()
    {
        ViewGroup.LayoutParams rootParams = owner.cell.root.getLayoutParams();
        // The cast requires contentView to sit in a RelativeLayout.
        RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams)owner.cell.contentView.getLayoutParams();
        if(rootParams.height >= owner.cell.expandedHeight)
        {
            // Errors during teardown are swallowed, so the state still becomes 1.
            try
            {
                if(owner.cell.expandTimer != null)
                    owner.cell.expandTimer.cancel();
                owner.cell.expandTask.cancel();
                owner.cell.expandTimer.purge();
                owner.cell.expandTimer = null;
                owner.cell.stopProgress();
            }
            catch(Exception exception) { }
            owner.cell.state = 1;
        } else
        {
            // State 2 marks the animation as still running.
            owner.cell.state = 2;
            // Example: with expandedHeight 150, heightStep 10 and height 140, the test 140 < 140
            // fails, so height is set to 150 rather than stepping past it; the next frame sees 150
            // and finishes.
            if(rootParams.height < owner.cell.expandedHeight - owner.cell.heightStep)
                rootParams.height += owner.cell.heightStep;
            else
                rootParams.height = owner.cell.expandedHeight;
            if(owner.cell.rightAligned)
            {
                if(contentParams.leftMargin <= owner.cell.expandedMargin - owner.cell.marginStep)
                    contentParams.leftMargin += owner.cell.marginStep;
                else
                    contentParams.leftMargin = owner.cell.expandedMargin;
                owner.cell.nameView.requestLayout();
            }
            owner.cell.root.requestLayout();
        }
    }
}
