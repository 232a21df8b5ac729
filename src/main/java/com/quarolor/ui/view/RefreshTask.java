/*
 * Does no background work; onPostExecute, which AsyncTask runs on the main thread, calls
 * requestList on the MyCrbtView reached through the listener.
 */
package com.quarolor.ui.view;

import android.os.AsyncTask;

final class RefreshTask extends AsyncTask {

	final PullRefreshListener owner;

	RefreshTask(final PullRefreshListener owner) {
		super();
		this.owner = owner;
	}

	@Override
	protected final Object doInBackground(final Object[] params) {
		return null;
	}

	@Override
	protected final void onPostExecute(	final Object result) {
		owner.owner.requestList();
	}

}
