package com.quarolor.crbt;

/**
 * Playback events. The MediaPlayer listeners pass 0 as the result.
 */
public interface PlayCallback {
	void onPreparing();
	void onStarted(int result);
	void onCompleted(int result);
	void onError(int error);
}
