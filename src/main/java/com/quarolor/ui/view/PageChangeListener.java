package com.quarolor.ui.view;

import android.support.v4.view.ViewPager;

import com.quarolor.log.Logger;

/**
 * Keeps the tab indicator in step with swipes and triggers lazy tab loading.
 */
final class PageChangeListener
    implements ViewPager.OnPageChangeListener
{

    PageChangeListener(SetRingToneView setringtoneview)
    {
        owner = setringtoneview;
    }

    public final void onPageScrollStateChanged(int i)
    {
        Logger.debug((new StringBuilder("onPageScrollStateChanged:")).append(i).toString());
    }

    public final void onPageScrolled(int i, float f, int j)
    {
    }

    public final void onPageSelected(int i)
    {
        owner.tabIndicator.setCurrentItem(i);
        Logger.debug((new StringBuilder("onPageSelected:")).append(i).toString());
        // loadTab returns at once for a tab that is already loaded, so swiping back to it costs
        // nothing.
        owner.loadTab(i);
    }

    final SetRingToneView owner;
}
