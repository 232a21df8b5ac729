/*
 * When pull-to-refresh reports done, starts a RefreshTask that reloads MyCrbtView's list.
 */
package com.quarolor.ui.view;

final class PullRefreshListener implements ActionCallback {
	final MyCrbtView owner;

	PullRefreshListener(final MyCrbtView owner) {
		this.owner = owner;
	}

	@Override
	public final void onDone() {
		new RefreshTask(this).execute(new Void[0]);
	}
}
