/*
 * Keeps SetRingToneView's tab indicator in step with its pager. Each page selection moves the
 * indicator to that position and asks the view to load that tab, which loadTab does only once per
 * tab. Scroll-state changes are only logged.
 */
package com.quarolor.ui.view;

import android.support.v4.view.ViewPager;

import com.quarolor.log.Logger;

final class PageChangeListener
    implements ViewPager.OnPageChangeListener
{

    PageChangeListener(SetRingToneView setringtoneview)
    {
        owner = setringtoneview;
    }

    public final void onPageScrollStateChanged(int state)
    {
        Logger.debug((new StringBuilder("onPageScrollStateChanged:")).append(state).toString());
    }

    public final void onPageScrolled(int position, float offset, int offsetPixels)
    {
    }

    public final void onPageSelected(int position)
    {
        owner.tabIndicator.setCurrentItem(position);
        Logger.debug((new StringBuilder("onPageSelected:")).append(position).toString());
        owner.loadTab(position);
    }

    final SetRingToneView owner;
}
