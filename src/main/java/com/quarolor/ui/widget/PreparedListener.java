/*
 * Starts the MediaPlayer as soon as it is prepared, then tells the view's playCallback that
 * playback started, passing 0.
 */
package com.quarolor.ui.widget;

import android.media.MediaPlayer;

final class PreparedListener implements MediaPlayer.OnPreparedListener {
	final ProgressImageView view;

	PreparedListener(ProgressImageView imageView) {
		this.view = imageView;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		mp.start();
		if(this.view.playCallback!=null){
			this.view.playCallback.onStarted(0);
		}
	}
}
