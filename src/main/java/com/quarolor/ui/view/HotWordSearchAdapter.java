/*
 * Supplies the rows of HotWordSearchView's hot-word list from the list passed at construction.
 * Each row inflates the list-item layout and, when that view is a HotWordCell, binds the word and
 * its position.
 */
package com.quarolor.ui.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.garvolio.ring.R;
import com.quarolor.ui.cell.HotWordCell;

import java.util.List;

final class HotWordSearchAdapter extends BaseAdapter {
	final HotWordSearchView owner;
	private List words;

	public HotWordSearchAdapter(HotWordSearchView owner, List words){
		this.owner = owner;
		this.words = words;
	}

	@Override
	public final int getCount() {
		return words == null ? 0 : words.size();
	}

	@Override
	public final Object getItem(int i) {
		// A null list or an out-of-range position yields null instead of throwing.
		return (words != null && i >= 0 && i < words.size()) ?  words.get(i) : null;
	}

	@Override
	public final long getItemId(int i) {
		return 0;
	}

	@Override
	public final View getView(int i, View view, ViewGroup vg) {
		if(view == null){
			view = LayoutInflater.from(owner.getContext()).inflate(R.layout.ring_crop_list_item, null);
		}
	
		// A row whose inflated view is not a HotWordCell is returned unbound, and every row
		// reports id 0.
		if(view instanceof HotWordCell){
			HotWordCell element = (HotWordCell)view;
			
			if(words != null){
				element.bind(words.get(i), i);
			}
		}
		
		return view;
	}
}
