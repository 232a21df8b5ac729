/*
 * Spinner adapter that inflates one CreateRingBgMusicCell per row, reusing the convert view, and
 * lets the cell bind the row's object and position.
 */
package com.quarolor.data.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quarolor.R;
import com.quarolor.ui.cell.CreateRingBgMusicCell;

import java.util.ArrayList;

/**
 * The background music choices of the word ring spinner (BgMusicInfo), shown by name.
 */
public class BgMusicAdapter extends BaseListAdapter {
	final Context context;

	public BgMusicAdapter(Context context, ArrayList items) {
		super();
		this.context = context;
		setData(items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast relies on every recycled view having come from cell_bg_music, which holds
		// because this adapter has a single view type.
		CreateRingBgMusicCell cell = (CreateRingBgMusicCell) convertView;
		if (cell == null) {
			cell = (CreateRingBgMusicCell) LayoutInflater.from(context).inflate(R.layout.cell_bg_music, null);
		}
		cell.bind(getItem(position), position);
		return cell;
	}
}
