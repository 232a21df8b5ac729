/*
 * Sets or clears the tip on one tab of MainView's tab host, carrying the position and flag from
 * event 18 onto the handler.
 */
package com.quarolor.ui.view;

import com.garvolio.util.dmimage.task.MainRunnable;

final class MainViewSelectTabTask extends MainRunnable {
	final MainViewEventListener owner;
	final int pos;
	final boolean isShow;
	MainViewSelectTabTask(MainViewEventListener mainViewEventListener, int pos, boolean isShow) {
		owner = mainViewEventListener;
		this.pos = pos;
		this.isShow = isShow;
	}

	@Override
	public final void runTask() {
		owner.mainView.tabHost.setTabTip(pos, isShow);
	}
}
