/*
 * A Runnable run after a tree node request fails.
 */
package com.quarolor.ui.view;

import com.quarolor.R;

/**
 * Shows the network-error state on the subject view; a tap on the state page reloads.
 */
final class TreeNodeFailureRunnable implements Runnable {
	final TreeNodeCallback owner;

	TreeNodeFailureRunnable(TreeNodeCallback owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		// Unlike the track failure, this passes no ViewParam: showState gets null as its third
		// argument.
		owner.owner.showState(1, owner.owner.getContext().getResources().getString(R.string.network_error), null);
	}
}
