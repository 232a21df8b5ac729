/*
 * A text view that reads its text, size and paddings from its own attributes and draws the text
 * itself, wrapped to the width and with highlighted ranges. onMeasure computes the usable width,
 * splits the text into LineParams ranges with wrapText, and sets the height from the line count.
 * onDraw then paints each range, switching between black and highlightColor at highlightStart,
 * highlightEnd, midIndex and splitIndex. Empty text measures 0 by 0 and draws nothing.
 */
package com.quarolor.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.garvolio.ring.R;
import com.quarolor.log.Logger;

import java.util.ArrayList;

public class MyTextView extends TextView {
	private int availableWidth;
	protected TextPaint paint = new TextPaint();
	private float textSize;
	private String text;
	/**
	 * LineParams ranges from the last wrapText call, start inclusive and end exclusive; they are
	 * cleared and rebuilt on each measure.
	 */
	protected ArrayList lines = new ArrayList(0);

	private int splitIndex;
	private int midIndex;
	private int highlightStart;
	private int highlightEnd;
	private int highlightColor;
	private float lineHeight;
	private int lineCount;
	private int maxLines = -1;
	private String NAMESPACE = "http://www.angellecho.com/";

	private float paddingLeft;
	private float paddingRight;
	private float paddingTop;
	private float paddingBottom;
	private float lineSpacing = 7.0f;

	public MyTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.mytextview);
		text = attrs.getAttributeValue(NAMESPACE, "text");

		Logger.log("R.styleable.mytextview_textSize -- >", "0");
		textSize = typedArray.getDimension(0, 36);
		Logger.log("textSize--->", textSize + "");

		paddingLeft = typedArray.getDimension(1, 0f);
		Logger.log("paddingLeft -->", paddingLeft + "");
		paddingRight = typedArray.getDimension(2, 0f);
		Logger.log("paddingRight -->", paddingRight + "");
		paddingTop = typedArray.getDimension(3, 0f);
		Logger.log("paddingTop -->", paddingTop + "");
		paddingBottom = typedArray.getDimension(4, 0f);
		Logger.log("paddingBottom -->", paddingBottom + "");

		paint.setTextSize(textSize);
		paint.setAntiAlias(true);
		typedArray.recycle();
	}

	// Splits the text into lines that fit availableWidth
	private void wrapText() {
		// Needs non-empty text, which onMeasure ensures. Each pass guesses how many characters fit
		// from the width of the line's first character, then corrects the guess one character at a
		// time. Example: an availableWidth of 300 and a first character 30 px wide give a first
		// guess of 10.
		for (int index = 0;;) {
			int[] result = new int[2];
			int charWidth = Math.max((int) paint.measureText(text, index, index + 1), 1);
			int width = availableWidth / charWidth;
			// A guess that runs past the end of the text is cut to the characters that remain.
			if (this.isOverflow(index, width)) {
				width = text.length() - index;
			}
			search: {
				if (this.fitsWidth(index, width, availableWidth)) {
					do {
						width++;
						// Growing past the end of the text steps back to the last length inside it
						// and skips the final decrement below.
						if (this.isOverflow(index, width)) {
							width--;
							break search;
						}
					} while (this.fitsWidth(index, width, availableWidth));
					width--;
				} else {
					// Shrinking stops at 0 at the latest, because an empty range measures 0 and
					// fits.
					do {
						width--;
					} while (!this.fitsWidth(index, width, availableWidth));
				}
			}
			// At least one character per line, so a width under one character still moves on.
			width = Math.max(width, 1);
			// With an availableWidth of 0, as from a width spec of size 0, every character becomes
			// its own line.
			result[0] = index;
			result[1] = index + width;
			lines.add(new LineParams(this, result[0], result[1]));
			if (result[1] >= text.length()) {
				return;
			}
			index = result[1];
		}

	}

	private boolean isOverflow(int index, int width) {

		return index + width > text.length();
	}

	private boolean fitsWidth(int index, int width, int maxWidth) {
		float measureWidth = paint.measureText(text, index, index + width);
		return measureWidth <= maxWidth;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (!TextUtils.isEmpty(text)) {
			for (int i = 0; i < lines.size(); i++) {
				
				Logger.log("lineList.get(i).startIndex --- >", ((LineParams) lines.get(i)).startIndex + "");
				Logger.log("lineList.get(i).endIndex  ----->", ((LineParams) lines.get(i)).endIndex + "");
				int startIndex = ((LineParams) lines.get(i)).startIndex;
				int endIndex = ((LineParams) lines.get(i)).endIndex;
				
				if (i == 0) {
					// The first line is painted only in these two highlight cases. In this one the
					// highlight also ends here. Example: a line from 0 to 10 with a highlight from
					// 3 to 6 draws black 0-3 at paddingLeft, the highlight 3-6 shifted by the
					// width of 0-3, and black 6-10 shifted by the width of 0-6.
					if (highlightStart >= startIndex && highlightEnd <= endIndex) {
						Logger.log("lyh","你好");
						paint.setColor(Color.BLACK);
						canvas.drawText(text, startIndex, highlightStart, paddingLeft, paddingTop + lineHeight, paint);
						canvas.save();
						paint.setColor(highlightColor);
						canvas.drawText(text, highlightStart, highlightEnd, paddingLeft+(int)(paint.measureText(text, startIndex,highlightStart)), paddingTop+lineHeight, paint);
						canvas.save();
						paint.setColor(Color.BLACK);
						canvas.drawText(text, highlightEnd, endIndex, paddingLeft+(int)(paint.measureText(text, startIndex,highlightEnd)), paddingTop+lineHeight, paint);
						canvas.restore();
					}
					
					// Here the highlight starts in this line and runs past its end, so everything
					// from highlightStart to the line end is highlighted.
					if (highlightStart >= startIndex && highlightStart <= endIndex && highlightEnd > endIndex)
					{
						paint.setColor(Color.BLACK);
						canvas.drawText(text, startIndex, highlightStart, paddingLeft, paddingTop + lineHeight, paint);
						canvas.save();
						paint.setColor(highlightColor);
						canvas.drawText(text, highlightStart, endIndex, paddingLeft+(int)(paint.measureText(text, startIndex,highlightStart)), paddingTop+lineHeight, paint);
						canvas.restore();
					}
				} else {
					Logger.log("lyh", "haha");
					// On later lines, midIndex to splitIndex is a second highlighted range, drawn
					// when midIndex is at or after this line's start and splitIndex is at or
					// before its end.
					if (midIndex >= startIndex && splitIndex <= endIndex) {
						// When highlightEnd also falls in this line, the part from the line start
						// up to highlightEnd continues the first highlight before the black and
						// second highlighted parts.
						if (highlightEnd >= startIndex && highlightEnd <= endIndex) {
							paint.setColor(highlightColor);
							canvas.drawText(text, startIndex, highlightEnd, paddingLeft, paddingTop
									+ lineHeight+(lineHeight+lineSpacing)*i, paint);
							canvas.save();
							paint.setColor(Color.BLACK);
							canvas.drawText(text, highlightEnd, midIndex, paddingLeft
									+ (int) (paint.measureText(text, startIndex, highlightEnd)), paddingTop
									+ lineHeight+(lineHeight+lineSpacing)*i, paint);
							canvas.save();
							paint.setColor(highlightColor);
							canvas.drawText(text, midIndex, splitIndex, paddingLeft
									+ (int) (paint.measureText(text, startIndex, midIndex)), paddingTop + lineHeight
									+(lineHeight+lineSpacing)*i,
									paint);
							canvas.save();
							paint.setColor(Color.BLACK);
							canvas.drawText(text, splitIndex, endIndex, paddingLeft
									+ (int) (paint.measureText(text, startIndex, splitIndex)), paddingTop + lineHeight
									+(lineHeight+lineSpacing)*i,
									paint);
							
							canvas.restore();
						} else {
							paint.setColor(Color.BLACK);
							canvas.drawText(text, startIndex, midIndex, paddingLeft, paddingTop + lineHeight
									+(lineHeight+lineSpacing)*i,
									paint);
							canvas.save();
							paint.setColor(highlightColor);
							canvas.drawText(text, midIndex, splitIndex, paddingLeft
									+ (int) (paint.measureText(text, startIndex, midIndex)), paddingTop + lineHeight
									+(lineHeight+lineSpacing)*i,
									paint);
							canvas.save();
							paint.setColor(Color.BLACK);
							canvas.drawText(text, splitIndex, endIndex, paddingLeft
									+ (int) (paint.measureText(text, startIndex, splitIndex)), paddingTop + lineHeight
									+(lineHeight+lineSpacing)*i,
									paint);
							canvas.restore();
						}
					} else {
						// Lines that touch no second range are drawn entirely in black.
						paint.setColor(Color.BLACK);
						canvas.drawText(text, startIndex, endIndex, paddingLeft, paddingTop + lineHeight+(lineHeight+lineSpacing)*i, paint);
					}
				}
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (TextUtils.isEmpty(text)) {
			setMeasuredDimension(0, 0);
		} else {

			int widthSize = MeasureSpec.getSize(widthMeasureSpec);

			// Only the custom paddings are subtracted, not the view's own padding. Paddings wider
			// than the view leave 0, not less.
			availableWidth = Math.max((int) (widthSize - paddingLeft - paddingRight), 0);

			Rect r = new Rect();
			paint.getTextBounds(text, 0, text.length(), r);
			// Measured over the bounds of the whole text, so every line gets the same height.
			lineHeight = r.bottom - r.top;

			maxLines = -1;

			lines.clear();
			wrapText();
			lineCount = lines.size();

			// maxLines was reset to -1 just above, so it always becomes lineCount here.
			maxLines = maxLines > 0 ? Math.min(lineCount, maxLines) : lineCount;

			int height = 0;
			if (maxLines > 0) {

				// height is an int, so each compound addition truncates the float. Example: 3
				// lines of 40 px, a spacing of 7 and paddings of 10 and 10 give 20 + 14 + 120 =
				// 154.
				height += paddingTop + paddingBottom;
				height += lineSpacing * (maxLines - 1);
				height += maxLines * lineHeight;
			}

			int measuredHeight = 0;

			int heightMode = MeasureSpec.getMode(heightMeasureSpec);
			int heightSize = MeasureSpec.getSize(heightMeasureSpec);

			switch (heightMode) {
			case MeasureSpec.EXACTLY:
				measuredHeight = heightSize;
				break;
			case MeasureSpec.AT_MOST:
				measuredHeight = Math.min(height, heightSize);
				break;
			case MeasureSpec.UNSPECIFIED:
				measuredHeight = height;
				break;
			}

			// The width is always the spec size, whatever its mode.
			int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
			setMeasuredDimension(measuredWidth, measuredHeight);
		}
	}
}
