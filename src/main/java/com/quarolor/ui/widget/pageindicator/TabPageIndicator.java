/*
 * Builds a horizontally scrolling row of title tabs, one TextView per title, and keeps it in step
 * with a ViewPager. setViewPager must come first: it rebuilds the tabs and marks the pager's
 * current page. A tap goes to onClick, which either reports a reselect or calls setCurrentItem.
 * setCurrentItem marks the tab, scrolls it toward the centre, and moves the pager only when the
 * pager is on another page, so an owner's page listener that calls back into it stops after one
 * round.
 */
package com.quarolor.ui.widget.pageindicator;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Row of page titles over a ViewPager. A tap shows that page, or reports a reselect when it is
 * already shown. It leaves the pager's page listener to the owner, who calls setCurrentItem from
 * it.
 */
public class TabPageIndicator extends HorizontalScrollView implements View.OnClickListener {
	private final LinearLayout tabLayout;
	private ViewPager pager;
	private OnTabReselectedListener reselectedListener;
	/**
	 * Index of the marked tab; -1 until a tab has been marked, and it stays -1 when setViewPager
	 * builds no tab that can be marked, such as from an empty title list.
	 */
	private int selectedIndex = -1;
	
	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		tabLayout = new LinearLayout(context);
		// This is the scroll view's one child. Its width wraps the tabs, so a row wider than the
		// view scrolls.
		addView(tabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}
	
	public final void setViewPager(ViewPager viewPager, List titles) {
		this.pager = viewPager;
		tabLayout.removeAllViews();
		// Side padding of 12 dp in pixels: at density 2.0 it is 24 px.
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < titles.size(); i++) {
			TextView tab = new TextView(getContext());
			tab.setText(String.valueOf(titles.get(i)));
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(padding, 0, padding, 0);
			tab.setOnClickListener(this);
			tabLayout.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		}
		// Reset here so that, if the pager's page has no tab, the index is -1 rather than pointing
		// at a removed tab.
		selectedIndex = -1;
		setCurrentItem(viewPager.getCurrentItem());
	}
	
	public final void setOnTabReselectedListener(OnTabReselectedListener listener) {
		this.reselectedListener = listener;
	}
	
	/**
	 * Marks the tab and shows its page.
	 */
	public final void setCurrentItem(int position) {
		if (position < 0 || position >= tabLayout.getChildCount()) {
			return;
		}
		selectedIndex = position;
		for (int i = 0; i < tabLayout.getChildCount(); i++) {
			TextView tab = (TextView) tabLayout.getChildAt(i);
			tab.setSelected(i == position);
			tab.setTextColor(i == position ? 0xFFF24E4E : 0xFF666666);
		}
		View tab = tabLayout.getChildAt(position);
		// Centres the tab: with its left at 300, tab width 100 and view width 400, the target is
		// 300 - 150 = 150. Before layout both widths are 0, so the scroll goes to the tab's left
		// edge.
		smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
		if (pager != null && pager.getCurrentItem() != position) {
			pager.setCurrentItem(position);
		}
	}
	
	public final int getSelectedIndex() {
		return selectedIndex;
	}
	
	@Override
	public void onClick(View view) {
		// The check uses the pager's page, not selectedIndex; with no pager set, every tap goes to
		// setCurrentItem.
		int position = tabLayout.indexOfChild(view);
		if (pager != null && pager.getCurrentItem() == position) {
			if (reselectedListener != null) {
				reselectedListener.onTabReselected(position);
			}
		} else {
			setCurrentItem(position);
		}
	}
}
