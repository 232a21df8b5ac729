/*
 * Serves as the PlayCallback for PlayerView, turning player events into handler messages delayed
 * by 300 ms and filling the view's statsRecord. Preparing posts message 1 and starting posts
 * message 3. Completion and error post message 0 and report the record with the player's current
 * time.
 */
package com.quarolor.ui.widget;

import com.quarolor.log.StatsLogger;
import com.quarolor.crbt.PlayCallback;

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
		// Time from the view's startTime to this call, truncated to int for the stats record.
		this.view.elapsedTime=System.currentTimeMillis()-this.view.startTime;
		this.view.statsRecord.elapsed=(int) this.view.elapsedTime;
		this.view.handler.sendEmptyMessageDelayed(3,
				300L);
	}

	@Override
	public void onCompleted(int position) {
		this.view.handler.sendEmptyMessageDelayed(
				0, 300L);
		int current=this.view.player.getCurrentTime();
		// Completion reports error code 0 together with the position reached.
		this.view.statsRecord.errorCode=0;
		this.view.statsRecord.position =current;
		StatsLogger.getInstance().report(this.view.statsRecord);
	}

	@Override
	public void onError(int errorCode) {
		this.view.statsRecord.errorCode=errorCode;
		int current=this.view.player.getCurrentTime();
		this.view.statsRecord.position =current;
		StatsLogger.getInstance().report(this.view.statsRecord);
		this.view.handler.sendEmptyMessageDelayed(
				0, 300L);
	}

	

}
