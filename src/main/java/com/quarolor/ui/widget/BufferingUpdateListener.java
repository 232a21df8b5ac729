/*
 * Forwards every MediaPlayer buffering update to the view's playCallback as onPreparing and
 * ignores the percent. Nothing happens when no callback is set.
 */
package com.quarolor.ui.widget;

import android.media.MediaPlayer;

final class BufferingUpdateListener implements MediaPlayer.OnBufferingUpdateListener {
	final ProgressImageView view;

	BufferingUpdateListener(ProgressImageView imageView) {
		this.view = imageView;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		if(this.view.playCallback!=null){
			this.view.playCallback.onPreparing();
		}
	}

}
