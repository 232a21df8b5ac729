/*
 * An auto-advance loop: attaching schedules run, run steps right when allowed and always schedules
 * itself again, and detaching removes the pending run, so only an attached gallery keeps ticking.
 */
package com.quarolor.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.Gallery;

import com.quarolor.contacts.StateListener;

/**
 * Gallery that moves on by one item every few seconds while attached and while its state
 * listener says it is ready.
 */
public class DMGallery extends Gallery implements Runnable {
	private static final long ADVANCE_DELAY = 5000L;
	private StateListener stateListener;
	
	public DMGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public final void setStateListener(StateListener listener) {
		this.stateListener = listener;
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		postDelayed(this, ADVANCE_DELAY);
	}
	
	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(this);
		super.onDetachedFromWindow();
	}
	
	@Override
	public final void run() {
		// With one item or none there is nothing to move to. A null listener also keeps the
		// gallery still, although the loop keeps running.
		if (stateListener != null && stateListener.isReady() && getCount() > 1) {
			// The advance goes through the key handler, just as a right press would.
			onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
		}
		postDelayed(this, ADVANCE_DELAY);
	}
}
