/*
 * Starts a new DownloadRefreshTask on each pull-to-refresh, since one AsyncTask instance can be
 * executed only once.
 */
package com.quarolor.ui.view;

final class DownloadRefreshListener implements com.quarolor.ui.view.ActionCallback
{
	DownloadRefreshListener(MyDownloadView myview) {
			this.myview = myview;
		}
	final MyDownloadView myview;

        @Override
        public final void onDone() {
			DownloadRefreshTask task = new DownloadRefreshTask(this);
			task.execute();
			
		}

		
       
 }
