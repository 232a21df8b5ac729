/*
 * Pager adapter over a fixed list of page views; each is added to the ViewPager on instantiate,
 * removed on destroy and used as its own key. The framework's saveState and restoreState do
 * nothing; the screen calls the Bundle versions instead, which store each BaseView's state under
 * its index.
 */
package com.quarolor.data.adapter;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.quarolor.ui.view.BaseView;

import java.util.List;

/**
 * Serves a fixed list of tab pages; the page view is its own key. saveState and restoreState keep
 * each page's state in a bundle of its own, so pages of one kind do not overwrite each other.
 */
public class TabPagerAdapter extends PagerAdapter {
	public List pages;

	public TabPagerAdapter(List pages) {
		this.pages = pages;
	}

	public final void saveState(Bundle state) {
		for (int i = 0; i < pages.size(); i++) {
			if (pages.get(i) instanceof BaseView) {
				Bundle page = new Bundle();
				((BaseView) pages.get(i)).saveState(page);
				// Example: the third page's state goes under page2; pages that are not BaseView
				// get no key.
				state.putBundle("page" + i, page);
			}
		}
	}

	public final void restoreState(Bundle state) {
		for (int i = 0; i < pages.size(); i++) {
			// A missing key, as when the page list grew after saving, leaves that page untouched.
			Bundle page = state.getBundle("page" + i);
			if (page != null && pages.get(i) instanceof BaseView) {
				((BaseView) pages.get(i)).onRestoreState(page);
			}
		}
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) pages.get(position));
	}

	@Override
	public void finishUpdate(View view) {
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView((View) pages.get(position), 0);
		return pages.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Holds because instantiateItem returns the page view itself.
		return view == object;
	}

	@Override
	public void restoreState(Parcelable parcelable, ClassLoader classloader) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View view) {
	}
}
