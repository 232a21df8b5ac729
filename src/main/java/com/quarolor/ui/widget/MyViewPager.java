package com.quarolor.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * ViewPager that lets a TouchInterceptor veto paging. It intercepts only when both the pager and
 * the gesture detector claim the event.
 */
public class MyViewPager extends ViewPager {
	private GestureDetector gestureDetector;
	private TouchInterceptor touchInterceptor;

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		if(!isInEditMode()){
		gestureDetector = new GestureDetector(new PagerGestureListener(this));
		}
	}

	public final void setTouchInterceptor(TouchInterceptor interceptor) {
		touchInterceptor = interceptor;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		try {
			// When the interceptor claims the event, the pager never intercepts it and it reaches
			// the children.
			if (touchInterceptor != null && touchInterceptor.intercept(event)) {
				return false;
			} else {

				// The && means the detector only sees events that the pager itself intercepts. In
				// the layout editor the detector is null, and the catch below returns false.
				return super.onInterceptTouchEvent(event) && gestureDetector.onTouchEvent(event);
			}
		} catch (Exception e) {
			return false;
		}
	}
}
