/*
 * Backs the hot-word list by counting and returning entries of its list, with a null list read as
 * empty. When no recycled view is passed it inflates a row, and it binds the entry and its index
 * when the row is a HotWordCell.
 */
package com.quarolor.ui.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.garvolio.ring.R;
import com.quarolor.ui.cell.HotWordCell;

import java.util.List;

final class HotWordAdapter extends BaseAdapter {

	final HotWordView owner;
	private List items;

	public HotWordAdapter(HotWordView owner, List items) {
		super();
		this.owner = owner;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		if (items != null && position >= 0 && position < items.size()) {
			return items.get(position);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated without a parent; later calls get this view back as convertView and only
			// rebind it.
			convertView = LayoutInflater.from(owner.getContext()).inflate(R.layout.hot_word_item, null);
		}
		if (convertView instanceof HotWordCell) {
			HotWordCell hotWordCell = (HotWordCell) convertView;
			if (items != null) {
				hotWordCell.bind(items.get(position), position);
			}
		}
		return convertView;
	}
}
