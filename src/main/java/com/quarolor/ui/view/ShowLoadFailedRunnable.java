/*
 * Posted by CrbtListResponseCallback on error -1. Shows state 2 with the loading-error string and
 * the current param, so a tap runs loadData again.
 */
package com.quarolor.ui.view;

import com.garvolio.ring.R;

final class ShowLoadFailedRunnable implements Runnable {
    final CrbtListResponseCallback owner;

    ShowLoadFailedRunnable(final CrbtListResponseCallback callback) {
        owner = callback;
    }

    @Override
    public final void run() {
        owner.owner.showState(2, owner.owner.getContext().getResources().getString(R.string.tip_loading_error), owner.owner.currentParam);
    }
}
