package com.quarolor.ui.view;

import android.os.AsyncTask;

import com.garvolio.ring.RMainActivity;

/**
 * Reloads the downloaded rings off the UI thread, then updates the list.
 */
final  class DownloadRefreshTask extends AsyncTask
{
	DownloadRefreshTask(DownloadRefreshListener downloadRefreshListener) {
		this.downloadRefreshListener = downloadRefreshListener;
	}
	final DownloadRefreshListener downloadRefreshListener;

	@Override
	protected final Object doInBackground(Object... arg0)
    {
		// Fills the view's items in place from the background thread.
		downloadRefreshListener.myview.loadDownloadedRings();
		return null;
    }

    @Override
    protected final void onPostExecute( Object result )
    {
        
    	// onPostExecute already runs on the UI thread, so runOnUiThread runs the runnable at once.
    	// With no RMainActivity instance the list is not refreshed and the pull indicator stays.
    	RMainActivity act = RMainActivity.getInstance();
		if(act!=null){
			act.runOnUiThread(new DownloadRefreshRunnable(this));	
		}
    }

       
 }
