package com.quarolor.ui.view;

import android.view.View;

import com.quarolor.ui.util.ViewParam;

/**
 * Click handler for the state page. position holds the state code from showState, not a list row.
 */
final class MyRingItemClickListener implements View.OnClickListener {
	final MyRingListView owner;
	final int position;
	final ViewParam param;


	MyRingItemClickListener(MyRingListView owner, int position, ViewParam param) { 
		this.owner = owner;
		this.position = position;
		this.param = param;
	}

	@Override
	public final void onClick(View v) {
		// state 6 does not reload on click
		if (position != 6) {
			// Resets the state page before reloading with the param saved at showState.
			owner.showContent();
			owner.loadData(param);
		}
	}
}
