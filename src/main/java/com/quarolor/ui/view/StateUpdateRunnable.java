/*
 * A Runnable carrying one preview state for a WordCreateView, applied to its preview button when
 * it runs.
 */
package com.quarolor.ui.view;

/**
 * Shows the preview state on the play button: selected while playing, disabled while preparing.
 */
final class StateUpdateRunnable implements Runnable {
	StateUpdateRunnable(WordCreateView owner, int state) {
		this.owner = owner;
		this.state = state;
	}

	final WordCreateView owner;
	final int state;

	@Override
	public final void run() {
		// State 2 selects the button and state 1 disables it; any other value, such as 0, leaves
		// it unselected and enabled.
		owner.previewButton.setSelected(state == 2);
		owner.previewButton.setEnabled(state != 1);
	}
}
