/*
 * Drives a timed fill of the ring. start resets the ring and schedules this runnable, run forwards
 * one tick to CircleProgressHandler and schedules itself again, and stop cancels both the pending
 * run and any queued ticks.
 */
package com.quarolor.ui.widget;

import android.os.Handler;

/**
 * Fills a CircleProgress from 0 to its max over a given time: message 16 is sent every
 * time / max ms and the handler adds one unit each, stopping at max.
 */
public final class CircleProgressAnimator implements Runnable {
	boolean running;
	float currentValue;
	final CircleProgress circleProgress;
	long lastUpdateTime;
	private final Handler handler;
	private long interval;
	
	public CircleProgressAnimator(CircleProgress circleProgress) {
		this.circleProgress = circleProgress;
		this.handler = new CircleProgressHandler(this, circleProgress);
	}
	
	public final void start(long totalMillis) {
		// start calls stop first, so a restart never leaves two tick chains running.
		stop();
		// For example, 3000 ms over max 100 gives 30 ms. A max of 0 or less counts as 1, and the
		// interval is never under 1 ms.
		interval = Math.max(1L, totalMillis / Math.max(1, circleProgress.max));
		currentValue = 0f;
		circleProgress.setProgress(0);
		running = true;
		lastUpdateTime = System.currentTimeMillis();
		handler.postDelayed(this, interval);
	}
	
	@Override
	public final void run() {
		if (running) {
			handler.sendEmptyMessage(16);
			handler.postDelayed(this, interval);
		}
	}
	
	public final void stop() {
		running = false;
		handler.removeCallbacks(this);
		handler.removeMessages(16);
	}
}
