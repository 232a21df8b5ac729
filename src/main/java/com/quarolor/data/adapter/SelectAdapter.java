/*
 * Adapter of a choice dialog that keeps the ticked positions in a set and draws each row with the
 * cell chosen by the mode. Each cell gets the adapter through setAdapter, so it can call
 * isSelected, select and deselect; every change calls notifyDataSetChanged, so all rows redraw.
 */
package com.quarolor.data.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quarolor.R;
import com.quarolor.ui.cell.AdapterBindable;
import com.quarolor.ui.cell.BindableCell;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Rows of a choice dialog, each a String[]{title, subtitle}. With the dialog's button row shown,
 * several rows may be ticked (DialogMulitCell) and the buttons confirm; without it, a tap picks
 * one row (DialogSingleCell) and selecting a row drops the one selected before.
 */
public class SelectAdapter extends BaseListAdapter {
	final Context context;
	/**
	 * Positions, not row objects; they are not shifted if the rows change.
	 */
	final HashSet<Integer> selected = new HashSet<Integer>();
	boolean multiple = false;

	public SelectAdapter(Context context, ArrayList items) {
		super();
		this.context = context;
		setData(items);
	}

	public final void setButtonRowVisible(boolean visible) {
		// Switching mode keeps the current set, so single mode may still hold several positions
		// until the next select.
		multiple = visible;
		notifyDataSetChanged();
	}

	public final boolean isSelected(int position) {
		return selected.contains(position);
	}

	public final void select(int position) {
		if (!multiple) {
			// Example: in single mode with {2} selected, select(5) leaves {5}; in multiple mode it
			// gives {2, 5}.
			selected.clear();
		}
		selected.add(position);
		notifyDataSetChanged();
	}

	public final void deselect(int position) {
		selected.remove(position);
		notifyDataSetChanged();
	}

	@Override
	public int getItemViewType(int position) {
		// All rows share the mode's type; because the types differ, a view inflated for one mode
		// is never handed back as convertView in the other.
		return multiple ? 1 : 0;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(multiple ? R.layout.cell_dialog_multi : R.layout.cell_dialog_single, null);
		}
		((AdapterBindable) view).setAdapter(this);
		((BindableCell) view).bind(getItem(position), position);
		return view;
	}
}
