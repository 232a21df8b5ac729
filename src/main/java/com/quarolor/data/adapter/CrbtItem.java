/*
 * Each row builds its own CrbtChangeListener from the owner and CrbtInfo given, so a cell can
 * report changes without holding the screen itself.
 */
package com.quarolor.data.adapter;

import com.quarolor.model.CrbtInfo;
import com.quarolor.ui.view.MyCrbtView;

/**
 * A row of the user's ringback tones. listener hands "set default" and "delete" back to the list
 * screen.
 */
public class CrbtItem {
	public CrbtInfo crbtInfo;
	public ExpandManager expandManager;
	public CrbtChangeListener listener;

	public CrbtItem(CrbtInfo crbtInfo, MyCrbtView owner, ExpandManager expandManager) {
		this.crbtInfo = crbtInfo;
		this.expandManager = expandManager;
		this.listener = new CrbtChangeListener(owner, crbtInfo);
	}
}
