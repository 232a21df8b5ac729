/*
 * Draws a column of letters from R.array.letters and turns touches on it into letter indices for a
 * LetterIndexListener. A press calls onStateChanged(1) and reports the letter under the finger at
 * once. Sliding reports a new index only when the letter changes, which selected tracks. Lift or
 * cancel clears selected and calls onStateChanged(0). letterAt splits the view height into equal
 * cells and onDraw draws into the same cells, so the letter drawn at a height is the one reported
 * there.
 */
package com.garvolio.apps.dmplayer.ui.window;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.garvolio.ring.R;

/**
 * Vertical strip of the letters in R.array.letters. Touching or sliding over it reports the
 * letter under the finger, each letter once while it stays there.
 */
public class LetterIndexView extends View {
	private final String[] letters;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private LetterIndexListener listener;
	/**
	 * Index last reported in the current gesture, or -1 for none; resetting it on down makes the
	 * first letter of every gesture reported even if it repeats the last one.
	 */
	private int selected = -1;
	
	public LetterIndexView(Context context, AttributeSet attrs) {
		super(context, attrs);
		letters = context.getResources().getStringArray(R.array.letters);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setColor(0xFF666666);
	}
	
	public final void setListener(LetterIndexListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Index of the letter at height y, kept within the strip.
	 */
	public final int letterAt(float y) {
		// Float math, then truncation: with 27 letters and height 540, y = 100 gives 100 * 27 /
		// 540 = 5. A height of 0 is treated as 1.
		int index = (int) (y * letters.length / Math.max(1, getHeight()));
		// A finger dragged above or below the strip yields an index out of range, so it is clamped
		// to 0..length-1.
		return Math.max(0, Math.min(letters.length - 1, index));
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			selected = -1;
			setPressed(true);
			if (listener != null) {
				listener.onStateChanged(1);
			}
			// fall through: the touched letter is reported at once
		case MotionEvent.ACTION_MOVE:
			int index = letterAt(event.getY());
			if (index != selected) {
				selected = index;
				if (listener != null) {
					listener.onLetterSelected(index);
				}
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			selected = -1;
			setPressed(false);
			if (listener != null) {
				listener.onStateChanged(0);
			}
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}
	
	/**
	 * As wide as its layout's minimum width when the parent lets it choose, as tall as it is given.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// With height 540 and 27 letters each cell is 20 px; at width 30 the text size is min(16,
		// 24) = 16, and letter 0 sits on baseline 15, centred horizontally.
		float cell = getHeight() / (float) letters.length;
		paint.setTextSize(Math.min(cell * 0.8f, getWidth() * 0.8f));
		for (int i = 0; i < letters.length; i++) {
			canvas.drawText(letters[i], getWidth() / 2f, cell * (i + 0.75f), paint);
		}
	}
}
