package com.quarolor.ui.view;

import com.garvolio.ring.R;

/**
 * Posted to mainHandler so showState runs there with the current param.
 */
final class FailureRunnable implements Runnable {
    final TrackListCallback owner;

    FailureRunnable(TrackListCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.owner.showState(1, owner.owner.getContext().getResources().getString(
                R.string.toast_net_error), owner.owner.currentParam);
    }
}
