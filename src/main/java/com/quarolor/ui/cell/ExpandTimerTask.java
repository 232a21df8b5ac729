package com.quarolor.ui.cell;

import java.util.TimerTask;

final class ExpandTimerTask extends TimerTask {

    final CrbtSetCell cell;

    ExpandTimerTask(CrbtSetCell crbtsetcell)
    {
        super();
        cell = crbtsetcell;
    }

    @Override
    public final void run()
    {
        // Runs on the timer thread and posts each frame to the cell's handler.
        cell.handler.post(new ExpandAnimRunnable(this)); 
    }
}
