/*
 * Displays a page indicator for a list of items and hides it when there is only one item. bind
 * sets the page count and resets the marker, and onItemSelected moves the marker as the selection
 * changes. Both map a position to an index by taking it modulo the item count.
 */
package com.quarolor.ui.cell;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.quarolor.R;
import com.quarolor.ui.widget.DMSlidingIndicator;

import java.util.ArrayList;

public class RingtoneSlidingIndicator extends RelativeLayout implements AdapterView.OnItemClickListener,
		AdapterView.OnItemSelectedListener, BindableCell {

	/**
	 * Set by bind and read by onItemSelected.
	 */
	ArrayList items;
	private View bottomBar;
	private LayoutInflater inflater;
	private DMSlidingIndicator indicator;

	public RingtoneSlidingIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public final void bind(Object data, int position) {
		if (data instanceof ArrayList) {
			items = (ArrayList) data;
			// An empty list returns before the count is set, so the indicator keeps its previous
			// state.
			if (items == null || items.size() == 0) {
				return;
			}
			indicator.setCount(items.size());
			if (items.size() > 1) {
				indicator.setVisibility(View.VISIBLE);

				// Integer.MAX_VALUE minus its remainder is already a multiple of the count, so the
				// loop does not run and the marker lands on index 0. For three items, 2147483647 −
				// 1 = 2147483646, whose remainder is 0.
				int count = Integer.MAX_VALUE - (Integer.MAX_VALUE % items.size());
				while (count % items.size() != 0) {
					count++;
				}
				indicator.setCurrentPosition(count % items.size());
			} else {
				indicator.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		bottomBar = findViewById(R.id.bottomBar);
		indicator = (DMSlidingIndicator) findViewById(R.id.indicator);

	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
	}

	@Override
	public void onItemSelected(AdapterView parent, View view, int position, long id) {
		// Needs items from bind. Position 0 maps to index 0, and larger positions wrap by
		// modulo the item count.
		int count = position;
		if (count == 0 && items.size() > 1) {
			count = Integer.MAX_VALUE - (Integer.MAX_VALUE % items.size());
			while (count % items.size() != 0) {
				count++;
			}
		}
		indicator.setCurrentPosition(count % items.size());
	}

	@Override
	public void onNothingSelected(AdapterView parent) {
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Below SDK 8, the bottom bar is placed by hand against the bottom edge and spans the full
		// width given.
		if (Build.VERSION.SDK_INT < 8) {
			bottomBar.layout(l, getMeasuredHeight() - bottomBar.getMeasuredHeight(), r, getMeasuredHeight());
		}
	}

	@Override
	public boolean hasFocusable() {
		return false;
	}
}
