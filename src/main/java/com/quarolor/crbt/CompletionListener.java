package com.quarolor.crbt;

import android.media.MediaPlayer;

final class CompletionListener implements MediaPlayer.OnCompletionListener {
	private final PlayCallback callback;

	CompletionListener(final PlayCallback callback) {
		this.callback = callback;
	}

	/**
	 * Reports the end of playback as onCompleted(0). A null callback is allowed.
	 */
	@Override
	public final void onCompletion(MediaPlayer mp) {
		if (this.callback != null) {
			this.callback.onCompleted(0);
		}
	}
}
