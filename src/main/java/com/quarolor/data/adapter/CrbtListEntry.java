/*
 * Plain holder; ExpandManager reads type for the view type and layout, and binds either data or
 * the whole entry.
 */
package com.quarolor.data.adapter;

/**
 * One row of an ExpandManager list. The type picks the cell, data is what the cell shows.
 */
public class CrbtListEntry {
	public int type;
	public Object data;

	public CrbtListEntry(int type, Object data) {
		this.type = type;
		this.data = data;
	}
}
