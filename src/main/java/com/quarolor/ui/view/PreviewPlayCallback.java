package com.quarolor.ui.view;

import com.quarolor.crbt.PlayCallback;

/**
 * Moves the preview button through its states: 1 preparing, 2 playing, 0 stopped.
 */
final class PreviewPlayCallback implements PlayCallback {
	PreviewPlayCallback(WordCreateView owner) {
		this.owner = owner;
	}

	final WordCreateView owner;

	@Override
	public final void onPreparing() {
		owner.updateState(1);
	}

	@Override
	public final void onStarted(int result) {
		owner.updateState(2);
	}

	@Override
	public final void onCompleted(int result) {
		owner.updateState(0);
	}

	@Override
	public final void onError(int error) {
		owner.updateState(0);
	}
}
