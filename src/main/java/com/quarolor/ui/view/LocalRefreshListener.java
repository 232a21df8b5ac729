/*
 * On each pull-to-refresh, stores a new LocalSongLoadTask on the view and runs it; an AsyncTask
 * instance runs only once.
 */
package com.quarolor.ui.view;

final 	class LocalRefreshListener implements com.quarolor.ui.view.ActionCallback
{
	LocalRefreshListener(LocalMusicView localMusicView) {
		this.localMusicView = localMusicView;
	}

	final LocalMusicView localMusicView;

        @Override
        public final void onDone() {
			localMusicView.loadTask = new LocalSongLoadTask(localMusicView);
			localMusicView.loadTask.execute();
			
		}

		
       
 }
