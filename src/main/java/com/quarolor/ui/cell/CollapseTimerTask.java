/*
 * Timer tick for a CrbtSetCell collapse. Each run posts a CollapseAnimRunnable to the cell's
 * handler instead of touching views on the Timer thread.
 */
package com.quarolor.ui.cell;

import java.util.TimerTask;

final class CollapseTimerTask extends TimerTask {

    final CrbtSetCell cell;

    CollapseTimerTask(CrbtSetCell crbtsetcell)
    {
        super();
        cell = crbtsetcell;
    }

    @Override
    public final void run()
    {
        cell.handler.post(new CollapseAnimRunnable(this));
    }
}
