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
        ViewGroup.LayoutParams layoutparams = owner.cell.root.getLayoutParams();
        RelativeLayout.LayoutParams layoutparams1 = (RelativeLayout.LayoutParams)owner.cell.contentView.getLayoutParams();
        // Once the height reaches expandedHeight, the timer is torn down and state becomes 1.
        // Exceptions in the teardown are swallowed, so state is set either way.
        if(layoutparams.height >= owner.cell.expandedHeight)
        {
            try
            {
                if(owner.cell.animTimer != null)
                    owner.cell.animTimer.cancel();
                owner.cell.fadeTask.cancel();
                owner.cell.animTimer.purge();
                owner.cell.animTimer = null;
                owner.cell.stopProgress();
            }
            catch(Exception exception) { }
            owner.cell.state = 1;
        } else
        {
            // State is 2 while growing. The height is clamped to the target: height 100, step 16,
            // target 150 gives 116, 132, 148, then 150.
            owner.cell.state = 2;
            if(layoutparams.height < owner.cell.expandedHeight - owner.cell.heightStep)
                layoutparams.height += owner.cell.heightStep;
            else
                layoutparams.height = owner.cell.expandedHeight;
            // The left margin moves only when rightAligned is set.
            if(owner.cell.rightAligned)
            {
                if(layoutparams1.leftMargin <= owner.cell.expandedMargin - owner.cell.marginStep)
                    layoutparams1.leftMargin += owner.cell.marginStep;
                else
                    layoutparams1.leftMargin = owner.cell.expandedMargin;
                owner.cell.nameView.requestLayout();
            }
            owner.cell.root.requestLayout();
        }
    }
}
