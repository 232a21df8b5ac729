/*
 * Keeps MyRingView's tab strip and pages in step: a selected page highlights its tab and goes to
 * loadTab, which initialises it on first selection; scroll state changes are only logged.
 */
package com.quarolor.ui.view;

import android.support.v4.view.ViewPager;

import com.quarolor.log.Logger;

final class MyRingPageListener implements ViewPager.OnPageChangeListener {
	final MyRingView owner;

	MyRingPageListener(MyRingView view) {
		owner = view;
	}

	@Override
	public final void onPageSelected(int position) {
		owner.tabIndicator.setCurrentItem(position);
		Logger.debug("onPageSelected:" + position);
		owner.loadTab(position);
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
		Logger.debug("onPageScrollStateChanged:" + state);
	}

	@Override
	public final void onPageScrolled(int position, float offset, int offsetPixels) {
	}
}
