/*
 * Touch listener for BlankCell that consumes every event it receives.
 */
package com.quarolor.ui.cell;

import android.view.MotionEvent;
import android.view.View;

/**
 * Swallows every touch, so a spacer row neither highlights nor clicks.
 */
final class TouchBlocker implements View.OnTouchListener {

    final BlankCell cell;

    TouchBlocker(BlankCell blankcell)
    {
        super();
        cell = blankcell;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent)
    {
        // Returning true marks each event as handled, so the view's own touch handling never runs.
        return true;
    }
}
