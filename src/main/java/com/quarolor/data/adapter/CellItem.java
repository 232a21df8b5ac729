/*
 * Plain holder; the constructor fills data and expandManager, while extra stays null until it is
 * assigned afterwards.
 */
package com.quarolor.data.adapter;

/**
 * A list row's object together with the ExpandManager that holds the row's shared play state.
 */
public class CellItem {
	public Object data;
	public ExpandManager expandManager;
	/** The contact a gift search runs for (a ContactInfo), or null. */
	public Object extra;

	public CellItem(Object data, ExpandManager expandManager) {
		this.data = data;
		this.expandManager = expandManager;
	}
}
