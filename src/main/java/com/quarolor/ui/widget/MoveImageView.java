/*
 * An image view that records a stats event each time a touch is released on it, then handles the
 * touch as a plain ImageView would, so its return value is unchanged.
 */
package com.quarolor.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.quarolor.log.StatsLogger;

public class MoveImageView extends ImageView {

	public MoveImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MoveImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			StatsLogger.getInstance().onEvent("taobao.enter");
			break;
		}
		return super.onTouchEvent(event);
	}
}
