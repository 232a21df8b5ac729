/*
 * Turns a FavoriteView's FavoriteItem list into rows, reusing convertView when given and otherwise
 * inflating R.layout.adview. A CollectCrbtCell row gets the owner's image loader, and a
 * BindableCell row is bound to its item and index. The position and SelectionListener are only
 * stored here, in public fields.
 */
package com.quarolor.ui.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quarolor.R;
import com.quarolor.data.adapter.BaseListAdapter;
import com.quarolor.ui.cell.BindableCell;
import com.quarolor.ui.cell.CollectCrbtCell;
import com.quarolor.ui.cell.SelectionListener;

public final class FavoriteAdapter extends BaseListAdapter {
	public FavoriteAdapter(FavoriteView owner) {
		super();
		this.owner = owner;
	}

	public final void setPosition(int cellPosition) {
		this.position = cellPosition;
	}

	final FavoriteView				owner;
	public int						position	= 0;
	public SelectionListener			listener;

	public final void setListener(SelectionListener listener) {
		this.listener = listener;
	}

	public final FavoriteItem getFavorite(int index) {
		// Casts each element, so the data passed to setData must hold only FavoriteItem objects.
		return (FavoriteItem) dataList.get(index);
	}

	@Override
	public final int getCount() {
		return dataList.size();
	}

	@Override
	public final Object getItem(int position) {
		return getFavorite(position);
	}

	@Override
	public final long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public final View getView(final int index, View convertView, final ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			// Inflated with a null parent, so the XML root's layout params are not resolved
			// against the list.
			view = LayoutInflater.from(this.owner.getContext()).inflate(R.layout.adview, null);
		}
		if (view instanceof CollectCrbtCell) {
			CollectCrbtCell cell = (CollectCrbtCell) view;
			cell.setImageLoader(this.owner.imageLoader);
		}
		if (view instanceof BindableCell) {
			((BindableCell) view).bind(getFavorite(index), index);
		}
		return view;
	}
}
