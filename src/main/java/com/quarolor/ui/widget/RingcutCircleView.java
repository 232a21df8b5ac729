/*
 * Maps times to angles for drawing (0 at the top, clockwise, a full turn equal to the duration)
 * and maps angles back to times for touch. A down touch picks its target by distance from the
 * centre: inside innerRadius is the centre button, and the band from there out to innerRadius+band
 * grabs the nearer handle. A move updates start or end while keeping start at or below end.
 * Lifting on the centre calls the play or stop listener, and lifting a handle tells the progress
 * listener; clear and reset set the playing flag that getClickListener reads.
 */
package com.quarolor.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.quarolor.crbt.PhoneUtils;
import com.quarolor.diy.ProgressListener;
import com.quarolor.diy.RingcutSource;

/**
 * Circular range picker over a track: the whole ring is the track's duration, clockwise from the
 * top, and two handles on it mark the start and end of the cut. The centre plays the cut, or
 * stops it while it plays. Times are in ms.
 */
public class RingcutCircleView extends View implements RingcutSource {
	/**
	 * Cuts shorter than one second fail isValidRange; dragging itself enforces no minimum.
	 */
	private static final int MIN_RANGE = 1000;
	private int outerRadius;
	private int innerRadius;
	private int band;
	private int duration;
	private int start;
	private int end;
	private float progress;
	private boolean playing;
	/** 0 none, 1 start handle, 2 end handle, 3 centre. */
	private int touching;
	private View.OnClickListener resetListener;
	private View.OnClickListener playListener;
	private ProgressListener progressListener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	
	public RingcutCircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * outer caps the ring radius, inner is the centre button's radius and band the width of the
	 * touch band around it.
	 */
	public final void setRange(int outer, int inner, int band) {
		this.outerRadius = outer;
		this.innerRadius = inner;
		this.band = band;
		invalidate();
	}
	
	public final void setResetListener(View.OnClickListener listener) {
		this.resetListener = listener;
	}
	
	public final void setPlayListener(View.OnClickListener listener) {
		this.playListener = listener;
	}
	
	public final void setProgressListener(ProgressListener listener) {
		this.progressListener = listener;
	}
	
	/**
	 * A new track selects all of it.
	 */
	public final void setDuration(int duration) {
		// A negative duration becomes 0, which turns off handle grabbing and puts every angle at
		// the top.
		this.duration = Math.max(0, duration);
		this.start = 0;
		this.end = this.duration;
		invalidate();
	}
	
	public final int getStart() {
		return start;
	}
	
	public final int getEnd() {
		return end;
	}
	
	public final int getStartPosition() {
		return getStart();
	}
	
	public final int getEndPosition() {
		return getEnd();
	}
	
	public final boolean isValidRange() {
		// For example, start 2000 and end 2800 give 800, which is not valid, while 2000 to 3000
		// is.
		return end - start >= MIN_RANGE;
	}
	
	/**
	 * Played share of the cut, 0 to 1.
	 */
	public final void setProgress(float progress) {
		this.progress = Math.max(0f, Math.min(1f, progress));
		invalidate();
	}
	
	/**
	 * The centre's action now: stop while the cut plays, play otherwise.
	 */
	public final View.OnClickListener getClickListener() {
		return playing ? resetListener : playListener;
	}
	
	/**
	 * Playing starts: the old progress goes.
	 */
	public final void clear() {
		// Because playing is now true, the next centre tap goes to resetListener.
		playing = true;
		setProgress(0f);
	}
	
	/**
	 * Playing stopped.
	 */
	public final void reset() {
		playing = false;
		setProgress(0f);
	}
	
	public final void release() {
		reset();
		// This also drops any drag in progress.
		touching = 0;
	}
	
	private float ringRadius() {
		// The ring sits in the middle of the touch band and is capped by outerRadius when that is
		// positive. For example, inner 60 and band 40 give 80, capped to 70 when outer is 70.
		float radius = innerRadius + band / 2f;
		return outerRadius > 0 ? Math.min(radius, outerRadius) : radius;
	}
	
	private float angleOf(int time) {
		// With no duration, every time maps to 0 degrees, the top.
		return duration <= 0 ? 0f : 360f * time / duration;
	}
	
	private int timeAt(float x, float y) {
		// atan2 of (dx, -dy) measures clockwise from the top: a touch right of the centre gives 90
		// degrees, one below it 180, and one to the left -90, which becomes 270.
		double angle = Math.toDegrees(Math.atan2(x - getWidth() / 2f, getHeight() / 2f - y));
		if (angle < 0) {
			angle += 360;
		}
		// For example, 90 degrees on a 60000 ms track gives 15000. The angle stays below 360, so
		// the result stays below the duration.
		return (int) (angle / 360 * duration);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The distance from the centre picks the target on down and decides on up whether a centre
		// release counts as a tap.
		float dx = event.getX() - getWidth() / 2f;
		float dy = event.getY() - getHeight() / 2f;
		double distance = Math.sqrt(dx * dx + dy * dy);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touching = 0;
			if (distance < innerRadius) {
				touching = 3;
			} else if (distance <= innerRadius + band && duration > 0) {
				// The handle nearer the touch is dragged.
				int time = timeAt(event.getX(), event.getY());
				// Ties go to the start handle: with start 0 and end 60000, a touch at 30000 grabs
				// start.
				touching = Math.abs(time - start) <= Math.abs(time - end) ? 1 : 2;
			}
			// A touch outside the ring band, or on it with no duration, returns false, so the view
			// does not take the gesture.
			return touching != 0;
		case MotionEvent.ACTION_MOVE:
			if (touching == 1) {
				// Start cannot pass end and end cannot drop below start, so the handles stop at
				// each other. Dragging across the top jumps the time between near the duration and
				// 0.
				start = Math.min(timeAt(event.getX(), event.getY()), end);
				invalidate();
			} else if (touching == 2) {
				end = Math.max(timeAt(event.getX(), event.getY()), start);
				invalidate();
			}
			return touching != 0;
		case MotionEvent.ACTION_UP:
			// Lifting outside the centre cancels the tap.
			if (touching == 3 && distance < innerRadius) {
				View.OnClickListener listener = getClickListener();
				if (listener != null) {
					listener.onClick(this);
				}
			} else if ((touching == 1 || touching == 2) && progressListener != null) {
				// The progress listener hears only when a drag ends, not while it moves.
				progressListener.onProgress();
			}
			touching = 0;
			// Up is always consumed, and touching resets for the next gesture.
			return true;
		default:
			// Cancel and any other action end a drag without telling the listener.
			touching = 0;
			return false;
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		float radius = ringRadius();
		oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(Math.max(4f, band / 6f));
		paint.setColor(0xFFDDDDDD);
		// The full ring is drawn first as the track, then the cut arc, then the played part over
		// the start of the cut.
		canvas.drawCircle(cx, cy, radius, paint);
		float startAngle = angleOf(start) - 90f;
		// For example, a 60000 ms track with start 15000 and end 30000 begins at 0 degrees (three
		// o'clock) and sweeps 90 degrees.
		float sweep = angleOf(end) - angleOf(start);
		paint.setColor(0xFFF24E4E);
		canvas.drawArc(oval, startAngle, sweep, false, paint);
		paint.setColor(0xFF9E1B1B);
		// Progress is a share of the cut, so 0.5 fills half of the sweep.
		canvas.drawArc(oval, startAngle, sweep * progress, false, paint);
		paint.setStyle(Paint.Style.FILL);
		// The handles are filled dots on the ring at the start and end angles.
		for (int time : new int[] { start, end }) {
			double a = Math.toRadians(angleOf(time) - 90f);
			canvas.drawCircle(cx + (float) (radius * Math.cos(a)), cy + (float) (radius * Math.sin(a)),
					Math.max(8f, band / 8f), paint);
		}
		// The centre button is filled with the same paint colour as the handles.
		canvas.drawCircle(cx, cy, innerRadius, paint);
		paint.setColor(0xFFFFFFFF);
		paint.setTextSize(Math.max(12f, innerRadius / 3f));
		paint.setTextAlign(Paint.Align.CENTER);
		// The cut length is passed in whole seconds, so 2999 ms passes 2. The baseline is moved
		// down by a third of the text size to bring the text near the vertical centre.
		canvas.drawText(PhoneUtils.formatSeconds((end - start) / 1000), cx, cy + paint.getTextSize() / 3, paint);
	}
}
