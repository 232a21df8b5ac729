/*
 * Adapter of ticker pictures that sizes every TickerCell from a fixed width and a height taken
 * from a resource ratio.
 */
package com.quarolor.data.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quarolor.R;
import com.quarolor.ui.cell.TickerCell;

import java.util.ArrayList;

/**
 * The ticker's pictures (CrbtListEntry rows). With more than one, positions never end and wrap
 * round the list, so the ticker can scroll either way without limit.
 */
public class TickerAdapter extends BaseListAdapter {
	final Context context;
	final int itemWidth;
	final int itemHeight;

	public TickerAdapter(ArrayList items, Context context, int itemWidth) {
		super();
		this.context = context;
		this.itemWidth = itemWidth;
		// getFraction scales the resource fraction by itemWidth, given as both base arguments, and
		// the result is truncated to int.
		this.itemHeight = (int) context.getResources().getFraction(R.fraction.width_to_height_ratio, itemWidth, itemWidth);
		setData(items);
	}

	@Override
	public int getCount() {
		return dataList.size() > 1 ? Integer.MAX_VALUE : dataList.size();
	}

	@Override
	public Object getItem(int position) {
		// Example: with 3 pictures, position 7 shows picture 7 % 3 = 1; an empty list never gets
		// here, since the count is then 0.
		return dataList.get(position % dataList.size());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TickerCell cell = (TickerCell) convertView;
		if (cell == null) {
			cell = (TickerCell) LayoutInflater.from(context).inflate(R.layout.cell_ticker, null);
			// Set once on inflate; recycled cells keep the size, which never changes for this
			// adapter.
			cell.setImageSize(itemWidth, itemHeight);
		}
		cell.bind(getItem(position), position);
		return cell;
	}
}
