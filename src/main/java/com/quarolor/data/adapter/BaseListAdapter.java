/*
 * Base for the list adapters here: it answers count and item from dataList and uses the position
 * as item id, leaving getView to subclasses.
 */
package com.quarolor.data.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over dataList, which setData replaces.
 */
public abstract class BaseListAdapter extends BaseAdapter {
	protected List dataList = new ArrayList();

	public BaseListAdapter() {
		super();
	}

	/**
	 * Stores the caller's list, not a copy, and does not notify; null is not allowed, since
	 * getCount reads its size.
	 */
	public void setData(ArrayList data) {
		dataList = data;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
