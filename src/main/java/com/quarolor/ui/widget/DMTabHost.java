/*
 * Handles tab selection. Every child that is added gets this view as its click listener, a tap
 * maps to the child's index, and select marks that child selected, clears the rest and reports to
 * the listener.
 */
package com.quarolor.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.garvolio.ring.R;

/**
 * Bottom tab bar: each child is a tab and at most one is selected. A child may hold a view with
 * id badge, shown by setTabTip.
 */
public class DMTabHost extends LinearLayout implements View.OnClickListener {
	private OnCheckedChangeListener listener;
	/**
	 * This is -1 until the first selection, so the first tap on any tab selects it.
	 */
	private int currentTab = -1;
	
	public DMTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public void onViewAdded(View child) {
		super.onViewAdded(child);
		child.setOnClickListener(this);
	}
	
	public final void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Selects a tab from code; the listener is told with byUser false.
	 */
	public final void setCurrentTab(int position) {
		// Unlike a tap, this always selects and notifies, even for the tab that is already
		// current.
		select(position, false);
	}
	
	private void select(int position, boolean byUser) {
		currentTab = position;
		for (int i = 0; i < getChildCount(); i++) {
			// A position outside the children leaves none selected, yet it is still stored and
			// reported.
			getChildAt(i).setSelected(i == position);
		}
		if (listener != null) {
			listener.onCheckedChange(position, byUser);
		}
	}
	
	public final void setTabTip(int position, boolean show) {
		View tab = getChildAt(position);
		// A missing tab or badge view makes this a no-op.
		View badge = tab == null ? null : tab.findViewById(R.id.badge);
		if (badge != null) {
			badge.setVisibility(show ? View.VISIBLE : View.GONE);
		}
	}
	
	@Override
	public void onClick(View view) {
		// This is -1 when the view is not a direct child, so the tap is ignored.
		int position = indexOfChild(view);
		// Tapping the selected tab again changes nothing.
		if (position >= 0 && position != currentTab) {
			select(position, true);
		}
	}
}
