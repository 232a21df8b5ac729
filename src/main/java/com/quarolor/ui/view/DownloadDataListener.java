/*
 * Bus callback for MyDownloadView: ignores the event key and data and posts empty message 0 to the
 * view's handler.
 */
package com.quarolor.ui.view;

import com.quarolor.event.bus.EventListener;

final class DownloadDataListener implements EventListener
{
        DownloadDataListener(MyDownloadView myview) {
			this.myview = myview;
		}

		final MyDownloadView myview;

		@Override
		public final void onEvent(int evtKey, Object data) {
			
			myview.handler.sendEmptyMessage(0);
						
		}

		
       
 }
