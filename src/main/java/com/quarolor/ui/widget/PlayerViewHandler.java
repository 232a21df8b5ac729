/*
 * Handles message codes for PlayerView. Code 0 sets state 0, clears progress and shows 0 against
 * the total time. Codes 1 and 2 set those states. Code 3 sets state 2, reads duration and position
 * under view.lock, updates progress and time text, and reposts itself every 200 ms while playing.
 * Code 5 stops a playing player.
 */
package com.quarolor.ui.widget;

import android.os.Handler;
import android.os.Message;

import com.quarolor.contacts.HotRingManager;
import com.quarolor.log.Logger;
import com.quarolor.crbt.PhoneUtils;

final class PlayerViewHandler extends Handler {
	final PlayerView view;

	PlayerViewHandler(PlayerView playerView) {
		this.view = playerView;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0: {
			if (this.view.state != 0) {
				this.view.setState(0);
			}
			this.view.progressView.setProgress(0);
			// durationMillis is set in case 3; under 1000 it divides to 0 and
			// durationSecondsValue is shown.
			int time = this.view.durationMillis/1000;
			if(time ==0){
				time=this.view.durationSecondsValue;
			}
			if(this.view.stateListener!=null){
				PhoneUtils.getInstance();
				String start = PhoneUtils.formatSeconds(0);
				PhoneUtils.getInstance();
				this.view.stateListener.setTimeText(
						start + "/" + PhoneUtils.formatSeconds(time)		
						);
			}
		}
            break;
		case 1: {
			// Codes 1 and 2 call setState only when the state actually changes.
			if (this.view.state != 1) {
				this.view.setState(1);
			}
		}
            break;
		case 2: {
			if (this.view.state != 2) {
				this.view.setState(2);
			}
		}
            break;
		case 3: {
			if (this.view.state != 2) {
				this.view.setState(2);
			}
			int cur;
			synchronized(this.view.lock){
				this.view.durationMillis = this.view.durationSecondsValue;				
				this.view.durationMillis=this.view.player.getDuration();
				cur = this.view.player.getCurrentTime();
			}
			com.quarolor.log.Logger.log("PlayerView>>>current>>>"+cur+","+this.view.durationMillis);
			int progress=0;
			synchronized(this.view.lock){				
				progress = HotRingManager.calculateProgress(this.view.durationMillis, cur);
			}
			Logger.log("PV:"+this.view.durationMillis+","+progress);
			this.view.progressView.setProgress(progress);
			if(this.view.stateListener!=null){
				PhoneUtils.getInstance();
				// Both times are shown in whole seconds. For example, position 65500 and duration
				// 180000 show formatSeconds(65) over formatSeconds(180).
				String current = PhoneUtils.formatSeconds(cur/1000);
				PhoneUtils.getInstance();
				this.view.stateListener.setTimeText(
						current + "/" + PhoneUtils.formatSeconds(this.view.durationMillis/1000)		
						);
			}
			// keep refreshing the progress every 200 ms while playing
			synchronized(this.view.lock){				
				if (this.view.player.isPlaying()) {
					this.view.handler.sendEmptyMessageDelayed(
							3, 200L);
				}
			}
		}
            break;
		case 5: {
			synchronized(this.view.lock){
				try{
				// The player is stopped only if it is non-null and playing, and any exception from
				// the call is dropped.
				if (this.view.player != null&&this.view.player.isPlaying())
					this.view.player.stop();}catch(Exception e){}
			}
		}
            break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
