/*
 * Wraps a ContactAdapter so a pinned-header list can ask which letter heads the top row and
 * whether the header is about to be pushed up. Every ListAdapter call goes straight to the current
 * source, so swapping it with setSource changes rows, views and observers together. Scrolling
 * passes the first visible position to PinnedHeaderListView.configureHeader.
 */
package com.quarolor.adapter.contact;

import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.quarolor.R;
import com.quarolor.ui.widget.ItemViewBinder;
import com.quarolor.ui.widget.PinnedHeaderListView;

/**
 * Shows a ContactAdapter's rows with the letter of the topmost row pinned over the list. The rows,
 * their views and their change notices are the ContactAdapter's own.
 */
public class PinnedHeaderAdapter implements ListAdapter, AbsListView.OnScrollListener, ItemViewBinder {
	final LayoutInflater inflater;
	ContactAdapter source;

	public PinnedHeaderAdapter(LayoutInflater inflater, ContactAdapter source) {
		this.inflater = inflater;
		this.source = source;
	}

	public final void setSource(ContactAdapter source) {
		// Observers already registered stay on the old source; the list has to set its adapter
		// again to hear the new source's changes.
		this.source = source;
	}

	public final void setContactAdapter(ContactAdapter source) {
		setSource(source);
	}

	/**
	 * First row of the section-th letter of R.array.letters, or -1 when no contact has it.
	 */
	public final int getPositionForSection(int section) {
		// The letter table is read from resources on every call.
		String[] letters = inflater.getContext().getResources().getStringArray(R.array.letters);
		if (section < 0 || section >= letters.length) {
			return -1;
		}
		// Scans from the top and stops at the first row whose letter matches, so the cost grows
		// with the length of the list.
		for (int i = 0; i < source.getCount(); i++) {
			if (letters[section].equals(source.getContact(i).letter)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 0 without a row, 2 when the next row starts another letter (the header is pushed up), else 1.
	 */
	@Override
	public int getItemType(int position) {
		// Out-of-range positions, including -1 and any position in an empty list, report no
		// header.
		if (position < 0 || position >= source.getCount()) {
			return 0;
		}
		// Example: for rows lettered A, A, B, position 0 gives 1 and position 1 gives 2; the last
		// row has no successor and always gives 1.
		if (position + 1 < source.getCount()
				&& !source.getContact(position + 1).letter.equals(source.getContact(position).letter)) {
			return 2;
		}
		return 1;
	}

	/**
	 * The header is a TextView itself or holds one as title_text.
	 */
	@Override
	public void bindView(View convertView, int position) {
		// A header that is neither a TextView nor holds title_text is left untouched.
		TextView letterView = convertView instanceof TextView ? (TextView) convertView
				: (TextView) convertView.findViewById(R.id.title_text);
		if (letterView != null) {
			letterView.setText(source.getContact(position).letter);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Other list views get nothing from scrolling.
		if (view instanceof PinnedHeaderListView) {
			((PinnedHeaderListView) view).configureHeader(firstVisibleItem);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public boolean areAllItemsEnabled() {
		// Every method from here on forwards to source unchanged, so the wrapper never alters
		// positions, ids or view types.
		return source.areAllItemsEnabled();
	}

	@Override
	public boolean isEnabled(int position) {
		return source.isEnabled(position);
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		source.registerDataSetObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		source.unregisterDataSetObserver(observer);
	}

	@Override
	public int getCount() {
		return source.getCount();
	}

	@Override
	public Object getItem(int position) {
		return source.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return source.getItemId(position);
	}

	@Override
	public boolean hasStableIds() {
		return source.hasStableIds();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return source.getView(position, convertView, parent);
	}

	@Override
	public int getItemViewType(int position) {
		return source.getItemViewType(position);
	}

	@Override
	public int getViewTypeCount() {
		return source.getViewTypeCount();
	}

	@Override
	public boolean isEmpty() {
		return source.isEmpty();
	}
}
