/*
 * Gesture listener for MyViewPager whose onScroll returns true for every scroll, marking each one
 * as handled. All other gestures keep the default behaviour.
 */
package com.quarolor.ui.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class PagerGestureListener extends GestureDetector.SimpleOnGestureListener{
	final MyViewPager pager;
	PagerGestureListener(MyViewPager myViewPager){
		super();
		this.pager=myViewPager;
	}	
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
    {
        return true;
    }
}
