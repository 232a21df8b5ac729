package com.quarolor.ui.view;

import android.support.v4.view.ViewPager;

import com.quarolor.log.Logger;

/**
 * Keeps the title and indicator on the selected page and starts that page's lazy load.
 */
final class RecomPageChangeListener implements ViewPager.OnPageChangeListener {
    final RecomPlaylistView owner;

    RecomPageChangeListener(RecomPlaylistView owner) {
        this.owner = owner;
    }

    @Override
    public final void onPageScrollStateChanged(int i) {
        Logger.log((new StringBuilder("onPageScrollStateChanged:")).append(i)
                .toString());
    }

    @Override
    public final void onPageScrolled(int i, float f, int j) {
    }

    @Override
    public final void onPageSelected(int i) {
        owner.actionBar.setTitle((CharSequence) owner.titles.get(i));
        owner.indicator.setOffset(i);
        Logger.log((new StringBuilder("onPageSelected:")).append(i).toString());
        // selectPage also stops the player when the tab changes.
        owner.selectPage(i);
    }
}
