/*
 * A pager that lets a TouchInterceptor stop it from taking over touches. When the current page is
 * chosen again, it scrolls the first list on that page back to its top.
 */
package com.quarolor.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

public class MyViewPager extends ViewPager {
	private GestureDetector gestureDetector;
	private TouchInterceptor touchInterceptor;

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		if(!isInEditMode()){
		gestureDetector = new GestureDetector(new PagerGestureListener(this));
		}
	}

	public final void setCurrentItemSmooth(int item) {
		setCurrentItem(item, true);
	}

	/**
	 * Tapping the tab of the page already shown scrolls that page's list back to the top; any
	 * other page is simply shown.
	 */
	public final void reselectPage(int item) {
		if (item != getCurrentItem()) {
			setCurrentItem(item);
			return;
		}
		for (int i = 0; i < getChildCount(); i++) {
			View page = getChildAt(i);
			// The page on screen is the one that starts at the pager's scroll position.
			if (page.getLeft() == getScrollX()) {
				AbsListView list = findList(page);
				if (list != null) {
					list.setSelection(0);
				}
			}
		}
	}

	public final void reselectItem(int item) {
		reselectPage(item);
	}

	/**
	 * Depth-first search that returns the first AbsListView at or below view, or null.
	 */
	private static AbsListView findList(View view) {
		if (view instanceof AbsListView) {
			return (AbsListView) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				AbsListView list = findList(group.getChildAt(i));
				if (list != null) {
					return list;
				}
			}
		}
		return null;
	}

	public final void setTouchInterceptor(TouchInterceptor interceptor) {
		touchInterceptor = interceptor;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		try {
			// A true from the interceptor leaves the touch with the children.
			if (touchInterceptor != null && touchInterceptor.intercept(event)) {
				return false;
			} else {

				// Intercepts only when ViewPager itself would and the gesture detector also
				// reports the event as handled; the detector sees only events that ViewPager chose
				// to intercept.
				return super.onInterceptTouchEvent(event) && gestureDetector.onTouchEvent(event);
			}
		} catch (Exception e) {
			// Any exception, including one from the null gesture detector in edit mode, counts as
			// not intercepting.
			return false;
		}
	}
}
