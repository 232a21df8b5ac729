package com.quarolor.crbt;

import android.media.MediaPlayer;

/**
 * Buffering progress is ignored; this only fills the MediaPlayer listener slot.
 */
final class BufferingUpdateListener implements MediaPlayer.OnBufferingUpdateListener {
	@Override
	public final void onBufferingUpdate(MediaPlayer mp, int percent) {
	}
}
