/*
 * Spreads equal-width children across the full row and widens each visible child's touch area into
 * the space around it. measureChildWithMargins turns the leftover width into a left margin on
 * every child after the first. dispatchTouchEvent uses the same leftover width, plus the menu_gap
 * dimension vertically, to decide which child a near-miss press belongs to.
 */
package com.quarolor.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.garvolio.ring.R;

import java.util.ArrayList;

public class MenuLayout extends LinearLayout {
	/**
	 * Indices of the visible children, rebuilt on each countVisibleChildren call.
	 */
	private ArrayList visibleChildren;
	private int gap = 10;

	public MenuLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		countVisibleChildren();
		gap = context.getResources().getDimensionPixelSize(R.dimen.menu_gap);
	}

	private int countVisibleChildren() {
		visibleChildren = new ArrayList();
		int count = 0;
		int childCount = getChildCount();
		if (getChildCount() > 0) {
			for (int i = 0; i < childCount; i++) {
				View child = getChildAt(i);
				if (child.getVisibility() == View.VISIBLE) {
					visibleChildren.add(i);
					count++;
				}
			}
		}
		return count;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int count = getChildCount();
		if (count > 0) {
			for (int i = 0; i < count; i++) {
				View child = getChildAt(i);
				if (child.getVisibility() == View.VISIBLE) {
					int left = child.getLeft();
					int right = child.getRight();
					int top = child.getTop();
					int bottom = child.getBottom();
					Rect rect = new Rect();
					rect.left = left;
					rect.right = right;
					rect.top = top;
					rect.bottom = bottom;
					if (rect.contains((int) ev.getX(), (int) ev.getY())) {
						return super.dispatchTouchEvent(ev);
					}
					// Widen the hit area by half the spacing to each neighbour and by gap vertically
					int spacing = count > 1 ? (getMeasuredWidth() - count * child.getMeasuredWidth()) / (count - 1) : 0;
					// Here count is every child, visible or not, so gone children still shrink the
					// spacing. Example: a width of 600 and four children 120 wide give (600 - 480)
					// / 3 = 40, so each inner edge grows by 20.
					int index = indexOfChild(child);
					if (index > 0) {
						rect.left -= spacing / 2;
					}
					if (index < count - 1) {
						rect.right += spacing / 2;
					}
					rect.top -= gap;
					rect.bottom += gap;
					if (rect.contains((int) ev.getX(), (int) ev.getY())) {
						if (child.isEnabled() && ev.getAction() == MotionEvent.ACTION_DOWN) {
							// A touch going down in the widened area clicks the child directly. The
							// loop goes on and the event is still dispatched normally afterwards.
							child.performClick();
						}
					}
				}
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
		int count = countVisibleChildren();
		// A single child has no gap to fill.
		if (count > 1) {
			// Both widths are read before this child is measured in this pass, so they come from
			// the previous measure. Example: a width of 600 and three visible children 150 wide
			// give (600 - 450) / 2 = 75 px of left margin on children 1 and 2.
			int gap = (getMeasuredWidth() - count * child.getMeasuredWidth()) / (count - 1);
			int index = indexOfChild(child);
			LayoutParams params = (LayoutParams) child.getLayoutParams();
			if (index > 0) {
				params.leftMargin = gap;
			}
		}
		super.measureChildWithMargins(child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}
}
