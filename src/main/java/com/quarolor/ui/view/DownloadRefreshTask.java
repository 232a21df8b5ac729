package com.quarolor.ui.view;

import android.os.AsyncTask;

import com.garvolio.ring.RMainActivity;

/**
 * doInBackground does nothing; onPostExecute reloads the downloaded rings on the UI thread, which
 * the list reads them from, then updates the list.
 */
final  class DownloadRefreshTask extends AsyncTask
{
	DownloadRefreshTask(DownloadRefreshListener downloadRefreshListener) {
		this.downloadRefreshListener = downloadRefreshListener;
	}
	final DownloadRefreshListener downloadRefreshListener;

	@Override
	protected final Object doInBackground(Object... params)
    {
		return null;
    }

    @Override
    protected final void onPostExecute( Object result )
    {
        
    	// onPostExecute already runs on the UI thread, so runOnUiThread runs the runnable at once.
    	// With no RMainActivity instance the rings are not reloaded and the pull indicator stays.
    	RMainActivity act = RMainActivity.getInstance();
		if(act!=null){
			downloadRefreshListener.myview.loadDownloadedRings();
			act.runOnUiThread(new DownloadRefreshRunnable(this));	
		}
    }

       
 }
