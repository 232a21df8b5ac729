package com.quarolor.ui.widget;

import com.quarolor.log.StatsLogger;
import com.quarolor.crbt.PlayCallback;

/**
 * Forwards playback callbacks to PlayerView's handler after 300 ms and reports stats on completion
 * and error.
 */
final class PlayerListener implements PlayCallback {
	final PlayerView view;
	PlayerListener(PlayerView playView){
		this.view=playView;
	}
	@Override
	public void onPreparing() {
		this.view.handler.sendEmptyMessageDelayed(1,
				300L);
	}

	@Override
	public void onStarted(int duration) {
		// elapsed is wall time from startTime to playback start; the duration argument is not
		// used.
		this.view.lastPosition=System.currentTimeMillis()-this.view.startTime;
		this.view.listener.elapsed=(int) this.view.lastPosition;
		this.view.handler.sendEmptyMessageDelayed(3,
				300L);
	}

	@Override
	public void onCompleted(int position) {
		this.view.handler.sendEmptyMessageDelayed(
				0, 300L);
		// The reported position is read from the player, not taken from the callback argument.
		int current=this.view.player.getCurrentTime();
		this.view.listener.errorCode=0;
		this.view.listener.position =current;
		StatsLogger.getInstance().report(this.view.listener);
	}

	@Override
	public void onError(int errorCode) {
		this.view.listener.errorCode=errorCode;
		int current=this.view.player.getCurrentTime();
		this.view.listener.position =current;
		StatsLogger.getInstance().report(this.view.listener);
		this.view.handler.sendEmptyMessageDelayed(
				0, 300L);
	}

	

}
