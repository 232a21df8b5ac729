/*
 * Keeps the playlist view in step with swipes. On each page selection it sets the action-bar title
 * and sliding indicator to that page, logs the index and hands it to selectPage, which loads the
 * page on its first visit. Scroll-state changes are only logged.
 */
package com.quarolor.ui.view;

import android.support.v4.view.ViewPager;

import com.quarolor.log.Logger;

final class RecomPageChangeListener implements ViewPager.OnPageChangeListener {
    final RecomPlaylistView owner;

    RecomPageChangeListener(RecomPlaylistView owner) {
        this.owner = owner;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        Logger.log((new StringBuilder("onPageScrollStateChanged:")).append(state)
                .toString());
    }

    @Override
    public final void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        owner.actionBar.setTitle((CharSequence) owner.titles.get(position));
        owner.indicator.setOffset(position);
        Logger.log((new StringBuilder("onPageSelected:")).append(position).toString());
        owner.selectPage(position);
    }
}
