/*
 * Bus callback for MyDiyView: ignores the event key and data and posts empty message 0 to the
 * view's handler.
 */
package com.quarolor.ui.view;

import com.quarolor.event.bus.EventListener;

final class DiyDataListener implements EventListener
{
        DiyDataListener(MyDiyView myview) {
			this.myview = myview;
		}

		final MyDiyView myview;

		@Override
		public final void onEvent(int evtKey, Object data) {
			
			myview.handler.sendEmptyMessage(0);
						
		}

		
       
 }
