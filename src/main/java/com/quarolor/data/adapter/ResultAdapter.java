/*
 * Adapter for a paged category list: dataList holds the loaded nodes and total the server's count,
 * and getCount adds one trailing get-more row until all are loaded. Rows below dataList.size()
 * bind the node's name into a cell_genre view; the extra row binds the fixed label into
 * cell_get_more.
 */
package com.quarolor.data.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quarolor.R;
import com.quarolor.model.CellItem;
import com.quarolor.ui.cell.BindableCell;

import java.util.ArrayList;

/**
 * The nodes of a category page (view type 0, a GenreCell showing the name), followed by a
 * "get more" row (view type 1) while fewer than total nodes are loaded.
 */
public class ResultAdapter extends BaseListAdapter {
	final Context context;
	int total = 0;

	public ResultAdapter(Context context) {
		super();
		this.context = context;
	}

	public final void setItems(ArrayList items) {
		setData(items);
	}

	public final void setTotal(int total) {
		this.total = total;
	}

	@Override
	public int getCount() {
		// Example: 20 loaded of total 45 gives 21 rows, position 20 being get-more; with 45
		// loaded, or total still 0, exactly dataList.size() rows.
		return dataList.size() < total ? dataList.size() + 1 : dataList.size();
	}

	@Override
	public Object getItem(int position) {
		// The get-more position has no node and gives null.
		return position < dataList.size() ? dataList.get(position) : null;
	}

	@Override
	public int getItemViewType(int position) {
		return position < dataList.size() ? 0 : 1;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(type == 0 ? R.layout.cell_genre : R.layout.cell_get_more, null);
		}
		((BindableCell) view).bind(type == 0 ? ((CellItem) getItem(position)).name : "获取更多", position);
		return view;
	}
}
