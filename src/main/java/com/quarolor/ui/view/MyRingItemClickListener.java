package com.quarolor.ui.view;

import android.view.View;

import com.quarolor.ui.util.ViewParam;

/**
 * Click handler for the state page. state holds the state code from showState.
 */
final class MyRingItemClickListener implements View.OnClickListener {
	final MyRingListView owner;
	final int state;
	final ViewParam param;


	MyRingItemClickListener(MyRingListView owner, int state, ViewParam param) { 
		this.owner = owner;
		this.state = state;
		this.param = param;
	}

	@Override
	public final void onClick(View v) {
		// state 6 does not reload on click
		if (state != 6) {
			// Resets the state page before reloading with the param saved at showState.
			owner.showContent();
			owner.loadData(param);
		}
	}
}
