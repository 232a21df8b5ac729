/*
 * Reloads MyRingListView's rings on pull-to-refresh by replacing its loadTask with a new
 * SongLoadTask and starting it.
 */
package com.quarolor.ui.view;

final class MyRingRefreshListener implements ActionCallback {
	final MyRingListView owner;
	MyRingRefreshListener(MyRingListView owner) {
		this.owner = owner;
	}

	@Override
	public final void onDone() {
		owner.loadTask = new SongLoadTask(owner);
		owner.loadTask.execute();
	}
}
