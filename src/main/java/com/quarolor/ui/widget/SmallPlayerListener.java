/*
 * Serves as the PlayCallback for SmallPlayerView: state 1 on preparing, 2 on start and 0 on
 * completion or error. It fills and reports statsRecord on completion and on error.
 */
package com.quarolor.ui.widget;

import com.quarolor.log.StatsLogger;
import com.quarolor.pinyin.StorageUtil;
import com.quarolor.pinyin.ToastUtil;
import com.quarolor.crbt.PlayCallback;

final class SmallPlayerListener implements PlayCallback {
	final SmallPlayerView view;

	SmallPlayerListener(SmallPlayerView smallPlayerView) {
		this.view = smallPlayerView;
	}

	@Override
	public void onPreparing() {
		this.view.setState(1);
	}

	@Override
	public void onStarted(int duration) {
		// The elapsed field takes the duration argument passed to this callback.
		this.view.statsRecord.elapsed = duration;
		this.view.setState(2);
	}

	@Override
	public void onCompleted(int position) {
		this.view.statsRecord.position = position;
		this.view.statsRecord.errorCode = 0;
		StatsLogger.getInstance().report(this.view.statsRecord);
		this.view.setState(0);
	}

	@Override
	public void onError(int errorCode) {
		if (!StorageUtil.isSdCardAvailable()) {
			ToastUtil.show("请插入SD卡");
		}
		// Errors report position 0 with the given error code, after an SD card toast when storage
		// is unavailable.
		this.view.statsRecord.position = 0;
		this.view.statsRecord.errorCode = errorCode;
		StatsLogger.getInstance().report(this.view.statsRecord);
		this.view.setState(0);
	}
}
