/*
 * Handles message codes for a ProgressImageView. Code 0 sets state 0, clears the ring and shows 0
 * against the total time. Codes 1 and 2 change state only when sessionState matches sessionId or
 * autoPlay is on. Code 3 polls the active player and reposts itself every 200 ms while playing.
 * Code 5 stops playback.
 */
package com.quarolor.ui.widget;

import android.os.Handler;
import android.os.Message;

import com.quarolor.contacts.HotRingManager;
import com.quarolor.log.Logger;
import com.quarolor.crbt.PhoneUtils;

final class PlayerProgressHandler extends Handler {
	final ProgressImageView view;

	PlayerProgressHandler(ProgressImageView playerView) {
		this.view = playerView;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0: {
			if (this.view.state != 0) {
				this.view.setState(0);
			}
			this.view.circleProgress.setProgress(0);
			// duration / 1000 gives whole seconds, for example 185000 gives 185. Any value below
			// 1000 gives 0 and falls back to durationSeconds.
			int time = this.view.duration / 1000;
			if (time == 0) {
				time = this.view.durationSeconds;
			}
			if (this.view.timeListener != null) {
				PhoneUtils.getInstance();
				String start = PhoneUtils.formatSeconds(0);
				PhoneUtils.getInstance();
				this.view.timeListener.setTimeText(
						start + "/" + PhoneUtils.formatSeconds(time));
			}
		}
            break;
		case 1: {
			if (this.view.state != 1) {
				// The listeners write -1 into sessionState on completion or error. Only a value
				// equal to this view's sessionId lets this view switch state.
				if (this.view.sessionState != null
						&& this.view.sessionState.state != -1
						&& this.view.sessionState.state == this.view.sessionId) {
					this.view
							.setState(1);
				}
				if (this.view.autoPlay) {
					this.view
							.setState(1);
				}
			}
		}
            break;
		case 2: {
			if (this.view.state != 2) {
				if (this.view.sessionState != null
						&& this.view.sessionState.state != -1
						&& this.view.sessionState.state == this.view.sessionId) {
					this.view
							.setState(2);
				}
				if (this.view.autoPlay) {
					this.view
							.setState(1);
				}
			}
		}
            break;
		case 3: {
			if (this.view.autoPlay) {
				this.view.setState(2);
			}
			// Without autoPlay, a view that does not own the current session returns here, so it
			// neither updates progress nor reposts the poll.
			if (!this.view.autoPlay
					&& (this.view.sessionState == null
							|| this.view.sessionState.state == -1 || this.view.sessionState.state != this.view.sessionId)) {
				return;
			}
			if (this.view.state != 2&&this.view.sessionState != null && this.view.sessionState.state != -1) {
				if(this.view.sessionState.state==this.view.sessionId){
					this.view.setState(2);	
				}
			}
			int cur = 0;
			// The Android MediaPlayer is read when present, otherwise the custom player, always
			// under view.lock.
			synchronized (this.view.lock) {
				this.view.duration = this.view.durationSeconds;
				if (this.view.mediaPlayer != null) {
					this.view.duration = this.view.mediaPlayer.getDuration();
					cur = this.view.mediaPlayer.getCurrentPosition();
				} else {
					this.view.duration = this.view.player.getDuration();
					cur = this.view.player.getCurrentTime();
				}
			}
			com.quarolor.log.Logger.log("PlayerView>>>current>>>" + cur + ","
					+ this.view.duration);
			int progress = 0;
			synchronized (this.view.lock) {
				progress = HotRingManager.calculateProgress(this.view.duration, cur);
			}
			Logger.log("PV:" + this.view.duration + "," + progress);
			this.view.circleProgress.setProgress(progress);
			// keep refreshing the progress every 200 ms while playing
			synchronized(this.view.lock){
				if (this.view.mediaPlayer != null) {
					if (this.view.mediaPlayer.isPlaying())
						this.view.handler.sendEmptyMessageDelayed(
								3, 200L);
				} else {
					if (this.view.player.isPlaying())
						this.view.handler.sendEmptyMessageDelayed(
								3, 200L);
				}
			}	}
            break;
		case 5: {
			this.view.stopPlayback();
		}
            break;
		default:
			break;
		}
		// Apart from the early return in code 3, every message also reaches the base Handler.
		super.handleMessage(msg);
	}
}
