/*
 * A custom view holding a dot count and a selected index and redrawn on every change. Several of
 * the setters are aliases of setCount and setSelectedIndex.
 */
package com.quarolor.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Row of page dots, the selected one highlighted.
 */
public class DMSlidingIndicator extends View {
	private int count;
	private int selectedIndex;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	
	public DMSlidingIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public final void setCount(int count) {
		this.count = count;
		invalidate();
	}
	
	/**
	 * Despite its name, this sets the dot count.
	 */
	public final void setPosition(int count) {
		setCount(count);
	}
	
	public final int getCount() {
		return count;
	}
	
	public final void setSelectedIndex(int index) {
		this.selectedIndex = index;
		invalidate();
	}
	
	public final void setCurrentPosition(int index) {
		setSelectedIndex(index);
	}
	
	/**
	 * This only selects a dot; no partial offset is drawn.
	 */
	public final void setOffset(int index) {
		setSelectedIndex(index);
	}
	
	public final int getSelectedIndex() {
		return selectedIndex;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// A count of zero or less draws nothing.
		if (count <= 0) {
			return;
		}
		// The radius is a quarter of the height and the centres are four radii apart, leaving two
		// radii between dots. With height 16 and count 3, the radius is 4 and the step 16, and the
		// row is centred on width/2.
		float radius = getHeight() / 4f;
		float step = radius * 4;
		float x = (getWidth() - step * (count - 1)) / 2f;
		for (int i = 0; i < count; i++) {
			// An index outside 0 to count-1 highlights no dot.
			paint.setColor(i == selectedIndex ? 0xFFF24E4E : 0xFFCCCCCC);
			canvas.drawCircle(x + step * i, getHeight() / 2f, radius, paint);
		}
	}
}
