/*
 * Adapter over the phone's audio rows that recycles RingAudioMediaCell views and gives each the
 * shared ImageLoader before binding the row's object and position.
 */
package com.quarolor.data.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garvolio.util.dmimage.ImageLoader;
import com.quarolor.R;
import com.quarolor.ui.cell.RingAudioMediaCell;

/**
 * The phone's audio files (LocalSong), one RingAudioMediaCell a row.
 */
public class LocalMusicAdapter extends BaseListAdapter {
	final Context context;
	final ImageLoader imageLoader;

	public LocalMusicAdapter(Context context, ImageLoader imageLoader) {
		super();
		this.context = context;
		this.imageLoader = imageLoader;
	}

	/**
	 * Alias of setData: replaces the list without notifying.
	 */
	public final void setItems(java.util.ArrayList items) {
		setData(items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RingAudioMediaCell cell = (RingAudioMediaCell) convertView;
		if (cell == null) {
			cell = (RingAudioMediaCell) LayoutInflater.from(context).inflate(R.layout.cell_ring_audio_media, null);
		}
		// Set on every bind, not only on inflate, so a recycled cell always holds this adapter's
		// loader.
		cell.setImageLoader(imageLoader);
		cell.bind(getItem(position), position);
		return cell;
	}
}
