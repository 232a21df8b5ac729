/*
 * TimerTask that forwards each tick as a fold request to the handler of a RingToneTrackCell or a
 * TrackCell.
 */
package com.quarolor.ui.cell;

import android.os.Handler;

import java.util.TimerTask;

/**
 * Runs on the timer thread and asks the cell's handler for one fold frame (message 0).
 */
final class FoldTask extends TimerTask {

    final Handler handler;

    FoldTask(RingToneTrackCell ringtonetrackcell)
    {
        super();
        // The handler is captured once, so a handler set on the cell later is not seen.
        handler = ringtonetrackcell.handler;
    }

    FoldTask(TrackCell trackcell)
    {
        super();
        handler = trackcell.handler;
    }

    @Override
    public final void run()
    {
        handler.sendEmptyMessage(0);
    }
}
