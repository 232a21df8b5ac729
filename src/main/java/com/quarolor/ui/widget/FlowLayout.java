/*
 * Measures the children into lines, records the index where each line starts, and then lays them
 * out from those starts, so onLayout depends on the onMeasure before it. Children on a line and
 * the lines themselves are spaced by 8 dp, and GONE children take no space.
 */
package com.quarolor.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays its children out left to right and wraps to a new line when a child does not fit.
 */
public class FlowLayout extends ViewGroup {
	/**
	 * 8 dp in pixels, used both between children on a line and between lines.
	 */
	private final int spacing;
	/** Index of the first child of each line, from the last measure. */
	private final List<Integer> lineStarts = new ArrayList<Integer>();
	
	public FlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		spacing = (int) (8 * context.getResources().getDisplayMetrics().density);
	}
	
	/**
	 * Returns the live list, which the next measure clears and fills again.
	 */
	public final List<Integer> getLineStarts() {
		return lineStarts;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		// With an UNSPECIFIED width there is no limit, so every child stays on one line.
		boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
		lineStarts.clear();
		int x = 0;
		int lineHeight = 0;
		int height = 0;
		int width = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			// A child wider than the whole line is still placed, alone on its line, because
			// wrapping needs x above 0.
			int w = child.getMeasuredWidth();
			// A child starts a new line when the current one has something and it would overflow.
			if (lineStarts.isEmpty() || (bounded && x > 0 && x + w > maxWidth)) {
				// The line gap is added only before the second and later lines.
				if (!lineStarts.isEmpty()) {
					height += lineHeight + spacing;
				}
				lineStarts.add(i);
				x = 0;
				lineHeight = 0;
			}
			x += w + spacing;
			// For example, widths 50 and 60 with spacing 8 take x to 58 and then 126, so width is
			// 118: the end of the last child, without the trailing spacing.
			width = Math.max(width, x - spacing);
			lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
		}
		// The last line's height is added here, because the loop adds a line's height only when
		// the next line begins.
		height += lineHeight + getPaddingTop() + getPaddingBottom();
		width += getPaddingLeft() + getPaddingRight();
		// resolveSize may shrink the result to fit the measure spec.
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			// The x check keeps the first line from moving down, since lineStarts also holds the
			// first visible child.
			if (lineStarts.contains(i) && x > getPaddingLeft()) {
				x = getPaddingLeft();
				y += lineHeight + spacing;
				lineHeight = 0;
			}
			child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
			x += child.getMeasuredWidth() + spacing;
			lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
		}
	}
}
