/*
 * Shows a titled playlist as a grid of item cells, three to a row, sized from the screen width.
 * onFinishInflate measures the item size once. bind then rebuilds the grid from the Playlist's
 * items and gives each child cell the playlist, its index, its size, the spacing and the row's
 * adapter position.
 */
package com.quarolor.ui.cell;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarolor.R;
import com.quarolor.model.Playlist;

import java.util.ArrayList;

public class RingtonePlaylistCell extends LinearLayout implements View.OnClickListener, BindableCell {
	private TextView titleView;
	private ViewGroup container;

	/**
	 * Computed once in onFinishInflate and reused on every bind.
	 */
	private int itemWidth, itemHeight, itemSpacing;

	Playlist playlist;

	public RingtonePlaylistCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	@Override
	public final void bind(Object data, int position) {
		// data must be a Playlist, and null leaves the previous grid in place. Old child views are
		// removed first because cells are reused.
		if (data != null) {
			container.removeAllViews();
			playlist = (Playlist) data;
			titleView.setText(playlist.title);
			ArrayList items = playlist.items;
			items.size();
			LinearLayout lay = null;
			// items are laid out three per horizontal row
			for (int i = 0; i < items.size(); ++i) {
				// A new row starts at each multiple of three, and a row is attached after its
				// third item or after the last item. For example, five items give one row with
				// items 0–2 and one with items 3–4.
				if (i % 3 == 0) {
					lay = new LinearLayout(getContext());
					lay.setOrientation(HORIZONTAL);
					RingTonePlaylistContentcell c = (RingTonePlaylistContentcell) LayoutInflater.from(getContext())
							.inflate(R.layout.cell_rington_playlist_item, null);
					lay.addView(c);

					c.setAlbum(playlist);
					c.setPosition(i);
					c.setSize(itemWidth, itemHeight);
					c.setLeftMargin(itemSpacing);
					c.bind(items.get(i), position);
					if (i == items.size() - 1) {
						container.addView(lay);
					}
				} else if (i % 3 == 1) {
					RingTonePlaylistContentcell c = (RingTonePlaylistContentcell) LayoutInflater.from(getContext())
							.inflate(R.layout.cell_rington_playlist_item, null);
					lay.addView(c);

					c.setAlbum(playlist);
					c.setPosition(i);
					c.setSize(itemWidth, itemHeight);
					c.setLeftMargin(itemSpacing);
					c.bind(items.get(i), position);
					if (i == items.size() - 1) {
						container.addView(lay);
					}
				} else {
					RingTonePlaylistContentcell c = (RingTonePlaylistContentcell) LayoutInflater.from(getContext())
							.inflate(R.layout.cell_rington_playlist_item, null);
					lay.addView(c);

					c.setAlbum(playlist);
					c.setPosition(i);
					c.setSize(itemWidth, itemHeight);
					c.setLeftMargin(itemSpacing);
					c.bind(items.get(i), position);
					container.addView(lay);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		titleView = (TextView) findViewById(R.id.title);
		container = (ViewGroup) findViewById(R.id.container);

		// Three items and four spacings fill the screen width, e.g. (720 − 4 × 12) / 3 = 224 px.
		// The height applies the fraction resource to that width.
		int sw = getResources().getDisplayMetrics().widthPixels;
		itemSpacing = getResources().getDimensionPixelSize(R.dimen.playlist_item_spacing);
		itemWidth = (sw - itemSpacing * 4) / 3;
		itemHeight = (int) getResources().getFraction(R.fraction.width_to_height_ratio, itemWidth, itemWidth);
	}
}
