/*
 * Set on the recommend pager by initPager.
 */
package com.quarolor.ui.view;

import android.view.MotionEvent;

import com.quarolor.ui.widget.TouchInterceptor;

// On the first page, claims touches that fall within the ticker's height.
final class TopTouchFilter implements TouchInterceptor {
	final RecomHomeView owner;
	private int cachedHeight;

	TopTouchFilter(RecomHomeView view) {
		owner = view;
		cachedHeight = 0;
	}

	@Override
	public final boolean intercept(MotionEvent event) {
		int i = owner.viewPager.getCurrentItem();
		if (i != 0) {
			return false;
		}
		// The height is read once from page 0 and reused, but a zero result is read again on the
		// next touch; with a height of 120, y 80 is claimed and y 150 is not.
		if (cachedHeight == 0) {
			RecomTrackListView curView = (RecomTrackListView) owner.pages
					.get(i);
			cachedHeight = curView.getTickerHeight();
		}
		return event.getY() <= cachedHeight;
	}
}
