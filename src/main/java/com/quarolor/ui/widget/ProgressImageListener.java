/*
 * Serves as the PlayCallback for ProgressImageView and keeps the shared sessionState in step with
 * this view. Preparing and starting claim the session with sessionId and post messages 1 and 3
 * after 300 ms. Completion and error write -1, post message 0 and report statsRecord with the
 * custom player's current time.
 */
package com.quarolor.ui.widget;

import com.quarolor.log.StatsLogger;
import com.quarolor.pinyin.StorageUtil;
import com.quarolor.pinyin.ToastUtil;
import com.quarolor.crbt.PlayCallback;

final class ProgressImageListener implements PlayCallback {
	final ProgressImageView view;

	ProgressImageListener(ProgressImageView imageView) {
		this.view = imageView;
	}

	@Override
	public void onPreparing() {
		if(this.view.sessionState!=null){
			this.view.sessionState.state=this.view.sessionId;
		}
		this.view.handler.sendEmptyMessageDelayed(
				1, 300L);
	}

	@Override
	public void onStarted(int duration) {
		this.view.elapsedTime = System.currentTimeMillis()
				- this.view.startTime;
		this.view.statsRecord.elapsed = (int) this.view.elapsedTime;
		if(this.view.sessionState!=null){
			this.view.sessionState.state=this.view.sessionId;
		}
			this.view.handler.sendEmptyMessageDelayed(
				3, 300L);
	}

	@Override
	public void onCompleted(int position) {
		if(this.view.sessionState!=null){
			this.view.sessionState.state=-1;
		}
		// A position equal to the full duration always posts the reset. A position short of it
		// posts the reset only when completeAction is 0.
		if (position == this.view.player.getDuration()) {
			this.view.handler
					.sendEmptyMessageDelayed(
							0,
							300L);
		} else {
			if (this.view.completeAction == 0) {
				this.view
						.handler
						.sendEmptyMessageDelayed(
								0,
								300L);
			}
		}
		// completeAction -1 removes every pending message with codes 0 to 4, including the reset
		// posted above, and queues message -1 in their place.
		if (this.view.completeAction == -1) {
			this.view.handler
					.removeMessages(0);
			this.view.handler
					.removeMessages(3);
			this.view.handler
					.removeMessages(2);
			this.view.handler
					.removeMessages(1);
			this.view.handler
					.removeMessages(4);
			this.view.handler
					.sendEmptyMessageDelayed(
							-1,
							300L);
		}
		int cur = this.view.player.getCurrentTime();
		this.view.statsRecord.errorCode = 0;
		this.view.statsRecord.position = cur;
		StatsLogger.getInstance().report(this.view.statsRecord);
	}

	@Override
	public void onError(int errorCode) {
		// When external storage is unavailable, a toast asks for an SD card before the session is
		// released.
		if (!StorageUtil.isSdCardAvailable()) {
			ToastUtil.show("请插入SD卡");
		}
		if(this.view.sessionState!=null){
			this.view.sessionState.state=-1;
		}
		this.view.statsRecord.errorCode = errorCode;
		int current=this.view.player.getCurrentTime();
		this.view.statsRecord.position = current;
		StatsLogger.getInstance().report(this.view.statsRecord);
		this.view.handler.sendEmptyMessageDelayed(
			0, 300L);
	}
}
