/*
 * Adapter whose rows are CrbtListEntry objects; getView inflates the layout layoutOf picks for the
 * row's type and lets a BindableCell bind it. Many methods are aliases: setItems, addItems,
 * addData and setEntries all replace the list, the clear variants all swap in a fresh empty list,
 * and the owner and position setters are grouped the same way. Only notifyDataChanged notifies, so
 * screens must call it after changing rows. position and current are shared by every cell and are
 * reset together by setExpanded(false), while progress is left as it is.
 */
package com.quarolor.data.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quarolor.R;
import com.quarolor.ui.cell.BindableCell;

import java.util.ArrayList;

/**
 * List adapter over CrbtListEntry rows, each drawn by the cell of its type. It also holds the
 * state the rows share: the expanded (or playing) position, the cell or player that is current,
 * the play progress and ring mode. Only one row of a list is expanded or playing at a time.
 */
public class ExpandManager extends BaseAdapter {
	/**
	 * The list shown; it may be the screen's own list, so outside changes appear after a notify.
	 */
	ArrayList items;
	final LayoutInflater inflater;
	Object owner;

	/** Expanded row, or in gift-search and local-audio lists the playing row; -1 for none. */
	int position = -1;
	/** The expanded cell, or the SmallPlayerView that plays. */
	Object current;
	/**
	 * Play progress of the current row as cells set it; setExpanded(false) does not reset it.
	 */
	int progress = 0;
	/**
	 * Set through setRingMode or directly, since the field is public.
	 */
	public boolean ringMode = false;

	/**
	 * Keeps the list itself, so a screen may fill it and only notify.
	 */
	public ExpandManager(ArrayList items, Context context) {
		this.items = items;
		this.inflater = LayoutInflater.from(context);
	}

	public ExpandManager(Context context) {
		this(new ArrayList(), context);
	}

	/**
	 * Shows the given list from now on; the list that was shown before is left as it is.
	 */
	public final void setItems(ArrayList list) {
		items = list;
	}

	/**
	 * Replaces rather than appends, as does addData.
	 */
	public final void addItems(ArrayList list) {
		setItems(list);
	}

	public final void addData(ArrayList list) {
		setItems(list);
	}

	public final void setEntries(ArrayList list) {
		setItems(list);
	}

	/**
	 * Empties the adapter without touching the list it showed, which the screen may hand in again.
	 */
	public final void clear() {
		items = new ArrayList();
	}

	public final void clearItems() {
		clear();
	}

	public final void clearData() {
		clear();
	}

	public final void clearEntries() {
		clear();
	}

	public final void notifyDataChanged() {
		notifyDataSetChanged();
	}

	/**
	 * Removes the first row equal to entry, as ArrayList.remove(Object) does; position is not
	 * moved, so a later row shifts into the expanded index.
	 */
	public final void remove(Object entry) {
		items.remove(entry);
	}

	/** The screen that shows this adapter; null detaches it before the adapter is cached. */
	public final void setOwner(Object owner) {
		this.owner = owner;
	}

	public final void setCallback(Object owner) {
		setOwner(owner);
	}

	public final void setData(Object owner) {
		setOwner(owner);
	}

	public final void setView(Object owner) {
		setOwner(owner);
	}

	/**
	 * These three aliases only move the expanded index; current is left alone.
	 */
	public final void setSelection(int position) {
		setPosition(position);
	}

	public final void setSelected(int position) {
		setPosition(position);
	}

	public final void setSelectedIndex(int position) {
		setPosition(position);
	}

	/**
	 * false folds every row: no position and no current cell.
	 */
	public final void setExpanded(boolean expanded) {
		// true changes nothing; a row is expanded through setPosition and setCurrent.
		if (!expanded) {
			position = -1;
			current = null;
		}
	}

	public final int getPosition() {
		return position;
	}

	public final void setPosition(int position) {
		this.position = position;
	}

	public final Object getCurrent() {
		return current;
	}

	public final void setCurrent(Object current) {
		this.current = current;
	}

	public final int getProgress() {
		return progress;
	}

	public final void setProgress(int progress) {
		this.progress = progress;
	}

	public final void setRingMode(boolean ringMode) {
		this.ringMode = ringMode;
	}

	public final CrbtListEntry getEntry(int position) {
		// Throws ClassCastException if a row is not a CrbtListEntry, and IndexOutOfBoundsException
		// outside 0 to getCount()-1.
		return (CrbtListEntry) items.get(position);
	}

	@Override
	public int getCount() {
		// A null list, which only setItems(null) can produce, counts as empty.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return getEntry(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change when rows are removed; hasStableIds keeps
		// BaseAdapter's false.
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Entry types go straight to the list view as view types, so every type must be below
		// getViewTypeCount; 31 is the largest allowed.
		return getEntry(position).type;
	}

	@Override
	public int getViewTypeCount() {
		// A fixed bound, not the number of layouts used; it covers types 0 to 31.
		return 32;
	}

	/**
	 * Layout of the cell that draws each entry type.
	 */
	static int layoutOf(int type) {
		switch (type) {
		case 1:
			return R.layout.cell_ring_track;
		case 16:
		case 17:
		case 24:
		case 29:
			return R.layout.cell_crbt_result;
		case 18:
			return R.layout.cell_search_genre;
		case 23:
			return R.layout.cell_crbt_set;
		case 25:
		case 26:
			return R.layout.cell_crbt_send_result;
		case 27:
			return R.layout.cell_blank;
		case 28:
			return R.layout.cell_audio_choice;
		case 30:
			return R.layout.cell_crbt_send_recom;
		case 31:
			return R.layout.cell_track;
		// Every type not named above falls here too, not only the get-more types.
		default:
			// 10, 19 and 20: "get more" rows
			return R.layout.cell_get_more;
		}
	}

	/**
	 * Types 23, 24, 28 and 29 hand the cell the whole entry, the others only its data.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CrbtListEntry entry = getEntry(position);
		// A recycled view always matches entry.type, because getItemViewType returns that type and
		// the list only recycles within a type.
		View view = convertView;
		if (view == null) {
			// Inflated without a parent, so the root layout params of the cell layout are not
			// applied.
			view = inflater.inflate(layoutOf(entry.type), null);
		}
		// Example: a type 24 row gets the CrbtListEntry and can read its type, while a type 16 row
		// with the same layout gets only entry.data.
		boolean wholeEntry = entry.type == 23 || entry.type == 24 || entry.type == 28 || entry.type == 29;
		// Views that do not implement BindableCell are returned without binding.
		if (view instanceof BindableCell) {
			((BindableCell) view).bind(wholeEntry ? entry : entry.data, position);
		}
		return view;
	}
}
