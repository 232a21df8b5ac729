/*
 * Runs on the UI thread after the downloaded rings reload: sets the adapter, notifies it and ends
 * the pull indicator, with no empty-list check.
 */
package com.quarolor.ui.view;

final class DownloadRefreshRunnable implements Runnable
{
	DownloadRefreshRunnable(DownloadRefreshTask task) {
		this.task = task;
	}
	final DownloadRefreshTask task;

	@Override
	public final void run() {
		task.downloadRefreshListener.myview.listView.setListAdapter(task.downloadRefreshListener.myview.adapter);			
		task.downloadRefreshListener.myview.adapter.notifyDataSetChanged();		
		task.downloadRefreshListener.myview.listView.onRefreshComplete();
	}

       
 };
