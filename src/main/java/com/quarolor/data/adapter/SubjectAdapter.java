/*
 * Adapter for the subject page's playlist rows: each Pair's key picks the layout, and the cell
 * binds only the Pair's value.
 */
package com.quarolor.data.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quarolor.R;
import com.quarolor.model.Pair;
import com.quarolor.ui.cell.BindableCell;

import java.util.ArrayList;

/**
 * Playlists of the subject page, each a Pair of its kind and the Playlist: kind 1 is the area at
 * the top (RingToneReComeAreaCell), kind 2 a plain playlist (RingtonePlaylistCell).
 */
public class SubjectAdapter extends BaseListAdapter {
	final Context context;

	public SubjectAdapter(ArrayList items, Context context) {
		super();
		this.context = context;
		setData(items);
	}

	/**
	 * Replaces the rows without notifying; the screen must call notifyDataSetChanged.
	 */
	public final void setItems(ArrayList items) {
		setData(items);
	}

	@Override
	public int getItemViewType(int position) {
		// Key 1 maps to view type 0 (cell_recom_area); any other key, not only 2, maps to type 1
		// (cell_playlist).
		return ((Pair) dataList.get(position)).key == 1 ? 0 : 1;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			// Inflating by getItemViewType keeps the layout in step with the type the list view
			// recycles by.
			view = LayoutInflater.from(context).inflate(
					getItemViewType(position) == 0 ? R.layout.cell_recom_area : R.layout.cell_playlist, null);
		}
		((BindableCell) view).bind(((Pair) dataList.get(position)).value, position);
		return view;
	}
}
