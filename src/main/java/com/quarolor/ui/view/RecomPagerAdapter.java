/*
 * Pager adapter over a fixed list of pre-built page views owned by RecomPlaylistView. Each page
 * object is the view itself, so isViewFromObject compares by identity. Instantiating adds the view
 * to the pager and calls onShow when it is a BaseContentView. Destroying only detaches it, so the
 * view and the data it has loaded remain in the list for reuse.
 */
package com.quarolor.ui.view;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.quarolor.log.Logger;

import java.util.List;

public final class RecomPagerAdapter extends PagerAdapter {
    public List pages;
    final RecomPlaylistView owner;

    public RecomPagerAdapter(RecomPlaylistView owner, List list) {
        this.owner = owner;
        pages = list;
    }

    @Override
    public final void destroyItem(View view, int i, Object obj) {
        ((ViewPager) view).removeView((View) pages.get(i));
        Logger.log("RecomHomeView>>destroyItem>>>");
    }

    @Override
    public final void finishUpdate(View view) {
    }

    @Override
    public final int getCount() {
        return pages.size();
    }

    @Override
    public final Object instantiateItem(View view, int i) {
        View page = (View) pages.get(i);
        ((ViewPager) view).addView(page, 0);
        if (page instanceof BaseContentView)
            ((BaseContentView) page).onShow();
        return pages.get(i);
    }

    @Override
    public final boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    @Override
    public final void restoreState(Parcelable parcelable, ClassLoader classloader) {
    }

    @Override
    public final Parcelable saveState() {
        // The adapter keeps no state; RecomPlaylistView saves the selected tab itself.
        return null;
    }

    @Override
    public final void startUpdate(View view) {
    }
}
