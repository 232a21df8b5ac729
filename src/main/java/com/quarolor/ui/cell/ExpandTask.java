/*
 * TimerTask that forwards each tick to a row's handler, for either a RingToneTrackCell or a
 * TrackCell.
 */
package com.quarolor.ui.cell;

import android.os.Handler;

import java.util.TimerTask;

/**
 * Runs on the timer thread and asks the cell's handler for one unfold frame (message 1).
 */
final class ExpandTask extends TimerTask {

    final Handler handler;

    ExpandTask(RingToneTrackCell ringtonetrackcell)
    {
        super();
        // The handler is read only once, so the cell's handler must exist before this task is
        // built.
        handler = ringtonetrackcell.handler;
    }

    ExpandTask(TrackCell trackcell)
    {
        super();
        handler = trackcell.handler;
    }

    @Override
    public final void run()
    {
        // sendEmptyMessage hands the frame to the handler's looper thread, away from the timer
        // thread.
        handler.sendEmptyMessage(1);
    }
}
