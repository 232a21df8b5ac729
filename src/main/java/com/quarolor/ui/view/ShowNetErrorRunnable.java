/*
 * Posted by CrbtListResponseCallback on error -4. Shows state 1, which gets the no-network image,
 * with the current param kept for the retry tap.
 */
package com.quarolor.ui.view;

import com.garvolio.ring.R;

final class ShowNetErrorRunnable implements Runnable {

    final CrbtListResponseCallback owner;

    ShowNetErrorRunnable(final CrbtListResponseCallback callback) {
        owner = callback;
    }

    @Override
    public final void run() {
        owner.owner.showState(1, owner.owner.getContext().getResources().getString(R.string.tip_network_error), owner.owner.currentParam);
    }
}
