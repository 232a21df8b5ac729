/*
 * Backs a contact list with ContactItem rows, picking one of two cell layouts for each row and
 * binding that row's data object to the cell.
 */
package com.quarolor.adapter.contact;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quarolor.R;
import com.quarolor.data.adapter.BaseListAdapter;
import com.quarolor.ui.cell.BindableCell;

import java.util.ArrayList;

/**
 * Contact rows (ContactItem): friends are FriendCells, gift targets ContactChoiceCells.
 */
public class ContactAdapter extends BaseListAdapter {
	final Context context;

	public ContactAdapter(ArrayList items, Context context) {
		super();
		this.context = context;
		setData(items);
	}

	public final void setItems(ArrayList items) {
		setData(items);
	}

	public final ContactItem getContact(int position) {
		// A row that is not a ContactItem throws ClassCastException here.
		return (ContactItem) dataList.get(position);
	}

	@Override
	public int getItemViewType(int position) {
		// Type 6 maps to view type 0, the friend cell; every other type, not only 7, gets view
		// type 1.
		return getContact(position).type == 6 ? 0 : 1;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// The list only recycles a view of the same view type, so an inflated cell is reused only
		// for rows of its kind and bind refills it.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					getItemViewType(position) == 0 ? R.layout.cell_friend : R.layout.cell_contact_choice, null);
		}
		((BindableCell) view).bind(getContact(position).data, position);
		return view;
	}
}
