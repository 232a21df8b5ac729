package com.quarolor.crbt;

import android.media.MediaPlayer;

final class PreparedListener implements MediaPlayer.OnPreparedListener {
	private final PlayCallback callback;

	PreparedListener(final PlayCallback callback) {
		this.callback = callback;
	}

	/**
	 * Starts playback once preparation is done, then reports onStarted(0). A null callback is
	 * allowed.
	 */
	@Override
	public final void onPrepared(MediaPlayer mp) {
		mp.start();
		// if we are prepared we should report that playing is started
		if (this.callback != null) {
			this.callback.onStarted(0);
		}
	}
}
