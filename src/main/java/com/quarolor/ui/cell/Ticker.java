/*
 * Home-page carousel that shows a list of entries in a DMGallery, with a DMSlidingIndicator
 * marking the current page. onFinishInflate wires the gallery and computes item width, so it must
 * run before bind. bind hands the list to a TickerAdapter, creating it once and reusing it
 * afterwards. Gallery positions map to list indexes through pos % items.size(). Starting near
 * Integer.MAX_VALUE / 2 lets the user scroll a long way in either direction. Taps open a track
 * list for type 7 entries or pass type 3 ad entries to AdManager, and selections update the
 * indicator and an optional StateListener.
 */
package com.quarolor.ui.cell;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.RelativeLayout;

import com.garvolio.ring.R;
import com.garvolio.ring.RMainActivity;
import com.quarolor.data.adapter.CrbtListEntry;
import com.quarolor.data.adapter.TickerAdapter;
import com.quarolor.ad.AdItem;
import com.quarolor.ad.AdManager;
import com.quarolor.contacts.AppContext;
import com.quarolor.contacts.StateListener;
import com.quarolor.log.StatsLogger;
import com.quarolor.model.CellItem;
import com.quarolor.ui.util.ViewParam;
import com.quarolor.ui.view.RankTrackListView;
import com.quarolor.ui.widget.DMGallery;
import com.quarolor.ui.widget.DMSlidingIndicator;

import java.util.ArrayList;

public class Ticker extends RelativeLayout implements OnItemClickListener, OnItemSelectedListener, BindableCell {

	private DMGallery gallery;
	private View footerView;
	private int itemWidth;
	private TickerAdapter galleryAdapter;
	private StateListener selectionListener;
	private LayoutInflater inflater;
	ArrayList items;
	private DMSlidingIndicator indicator;

	public Ticker(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Reporting no focusable descendants at all, whatever the children hold.
	 */
	@Override
	public boolean hasFocusable() {
		return false;
	}

	/**
	 * items must already be bound and non-empty, because the indicator index is pos modulo the
	 * list size.
	 */
	public final void selectPosition(int pos) {
		gallery.setSelection(pos);
		indicator.setSelectedIndex(pos%items.size());
	}
	/**
	 * The listener is kept for onItemSelected and also forwarded to the gallery once it exists.
	 */
	public final void setSelectionListener(StateListener l) {
		selectionListener = l;
		if (gallery != null){
			gallery.setStateListener(l);
		}
	}

	@Override
	public final void bind(Object data, int index) {
		if (!(data instanceof ArrayList))
			return;

		items = (ArrayList) data;

		if ((items == null) || (items.size() == 0))
			return;

		// The adapter is built on the first bind with the itemWidth from onFinishInflate. Later
		// binds only swap data and notify.
		if (gallery.getAdapter() == null) {
			galleryAdapter = new TickerAdapter(items, getContext(), itemWidth);
			gallery.setAdapter(galleryAdapter);
		} else {
			galleryAdapter.setData(items);
			galleryAdapter.notifyDataSetChanged();
		}

		indicator.setCount(items.size());
		if (items.size() > 1) {
			// The start position is rounded up to a multiple of the size so it lands on list index
			// 0. With 4 items, 1073741823 % 4 = 3, so the loop stops at 1073741824.
			int pos = Integer.MAX_VALUE / 2;
			while ((pos % items.size()) != 0) {
				pos++;
			}
			indicator.setSelectedIndex(pos%items.size());
			gallery.setSelection(pos, false);
		} else {
			// With a single item the indicator is hidden and the gallery keeps its default
			// position.
			indicator.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		gallery = (DMGallery) findViewById(R.id.home_gallery_view_id);
		footerView = findViewById(R.id.activity_main_header_view_id);

		indicator = (DMSlidingIndicator) findViewById(R.id.index);
		gallery.setOnItemSelectedListener(this);
		gallery.setOnItemClickListener(this);

		int appWidth = getResources().getDisplayMetrics().widthPixels;
		// getFraction scales the fraction resource by the screen width, giving the item width in
		// pixels.
		itemWidth = (int) getResources().getFraction(R.fraction.home_gallery_item_ratio, appWidth, appWidth);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
		CrbtListEntry entry = (CrbtListEntry) parent.getAdapter().getItem(pos);
		// The page code is 2001 plus the list index, so the second item logs "home.2002".
		StatsLogger.getInstance().logPageClick("home." + (pos%items.size() + 2001));
		switch (entry.type) {
		case 7:
			CellItem cellItem = (CellItem) entry.data;
			Class<?> targetActivity = RankTrackListView.class;
			String name = cellItem.name;
			// 准备传递的参数
			ViewParam param = new ViewParam();
			param.source = "ticker";
			param.title = name;
			param.data = cellItem;
			cellItem.entrance = "ticker";
			cellItem.source = "ticker";

			// The refresh flag is cleared before the track view opens.
			AppContext.needRefresh = false;
			RMainActivity.getInstance().openView(targetActivity, param);

			StatsLogger.getInstance().logEvent("ticker." + cellItem.id);
			break;
		case 3:
			if (entry.data == null || entry.data instanceof AdItem == false)return;
			
			AdItem item = (AdItem) entry.data;
			AdManager.getInstance().handleAdClick(getContext(), item);
			
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View v, int pos, long id) {
		// On reaching position 0 the gallery jumps back to the middle multiple of the size, which
		// shows the same list index.
		if (pos == 0) {
			if (items.size() > 1) {
				int newpos = Integer.MAX_VALUE / 2;
				while ((newpos % items.size()) != 0)
					newpos++;
				gallery.setSelection(newpos);
			}
		}
		indicator.setSelectedIndex(pos%items.size());
		if (selectionListener != null) {
			selectionListener.setState(pos);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Below API level 8, the footer is placed by hand on the bottom edge, spanning from l to
		// r.
		if (Build.VERSION.SDK_INT < 8) {
			footerView.layout(l, getMeasuredHeight() - footerView.getMeasuredHeight(), r, getMeasuredHeight());
		}
	}

}
