/*
 * Does for RecomHomeView what MyRingPageListener does for MyRingView: on selection it highlights
 * the tab and calls loadTab, which also stops playback when the tab changes and logs the page;
 * scroll state is only logged.
 */
package com.quarolor.ui.view;

import android.support.v4.view.ViewPager;

import com.quarolor.log.Logger;

final class RecomPageListener implements ViewPager.OnPageChangeListener {
	final RecomHomeView owner;

	RecomPageListener(RecomHomeView view) {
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
	public final void onPageScrolled(int position, float offset,
			int offsetPixels) {

	}
}
