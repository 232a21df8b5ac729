/*
 * A custom view that draws a stroked arc whose sweep is progress/max of a full turn. setProgress
 * clamps the value and schedules a redraw, and onDraw works out the stroke and bounds again from
 * the current size on every pass.
 */
package com.quarolor.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring that fills clockwise from the top with progress out of max.
 */
public class CircleProgress extends View {
	/**
	 * This field is public and unchecked. setProgress clamps against its value at call time, and
	 * onDraw draws nothing while it is 0 or less.
	 */
	public int max = 100;
	private int progress;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF bounds = new RectF();
	
	public CircleProgress(Context context) {
		this(context, null);
	}
	
	public CircleProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(0xFFF24E4E);
	}
	
	/**
	 * Kept within 0 to max.
	 */
	public final void setProgress(int progress) {
		this.progress = Math.max(0, Math.min(max, progress));
		// postInvalidate lets the ring be updated from threads other than the UI thread.
		postInvalidate();
	}
	
	public final int getProgress() {
		return progress;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The stroke is a sixteenth of the shorter side and at least 2 px, so a 96 px view gets 6.
		float stroke = Math.max(2f, Math.min(getWidth(), getHeight()) / 16f);
		paint.setStrokeWidth(stroke);
		// The bounds are inset by half the stroke so that the whole line stays inside the view.
		bounds.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
		if (max > 0 && progress > 0) {
			// For example, progress 25 of max 100 sweeps 90 degrees, from the top to the right.
			canvas.drawArc(bounds, -90f, 360f * progress / max, false, paint);
		}
	}
}
