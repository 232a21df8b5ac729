/*
 * Forwards MediaPlayer completion to the view's playCallback as onCompleted(0), so the callback
 * always receives position 0.
 */
package com.quarolor.ui.widget;

import android.media.MediaPlayer;

final class CompletionListener implements MediaPlayer.OnCompletionListener {
	final ProgressImageView view;

	CompletionListener(ProgressImageView imageView) {
		this.view = imageView;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if(this.view.playCallback!=null){
			this.view.playCallback.onCompleted(0);
		}
	}

}
