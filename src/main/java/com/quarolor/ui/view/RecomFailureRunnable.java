package com.quarolor.ui.view;

import com.quarolor.R;

/**
 * Shows the network-error state on the subject view; a tap on the state page reloads.
 */
final class RecomFailureRunnable implements Runnable {
	final RecomCallback owner;

	RecomFailureRunnable(RecomCallback owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.view.showState(1, owner.view.getContext().getResources().getString(R.string.network_error), null);
	}
}
