/*
 * Sets or clears the tip on one tab of ManagerView's tab host for event 18, running on that view's
 * handler.
 */
package com.quarolor.ui.view;

import com.garvolio.util.dmimage.task.MainRunnable;

final class ManagerSelectTabTask extends MainRunnable {
	final ManagerViewEventListener owner;
	final int position;
	final boolean visible;

	ManagerSelectTabTask(ManagerViewEventListener viewEventListener, int position, boolean visible) {
		this.owner = viewEventListener;
		this.position = position;
		this.visible = visible;
	}

	@Override
	public final void runTask() {
		// Exceptions are dropped, so a failing tab host leaves the tips unchanged.
		try {
			owner.owner.tabHost.setTabTip(position, visible);
		} catch (Exception ignored) {

		}
	}
}
