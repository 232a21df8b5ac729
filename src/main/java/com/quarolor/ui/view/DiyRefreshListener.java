/*
 * Pull-to-refresh callback: reloads DIY rings on the calling thread, then posts a
 * DiyRefreshRunnable to the UI thread.
 */
package com.quarolor.ui.view;

import com.garvolio.ring.RMainActivity;
import com.quarolor.log.Logger;

final class DiyRefreshListener implements ActionCallback {
	
	
	final MyDiyView myview;

	DiyRefreshListener(MyDiyView myview) {
			this.myview = myview;
		}
        

		@Override
		public final void onDone() {
			Logger.log("devlog","onRefresh");
			
			myview.loadDiyRings();
			Logger.log("devlog","read finish");
			// Without an RMainActivity instance nothing is posted, and the list is not updated.
			RMainActivity act = RMainActivity.getInstance();
			if(act!=null){
				act.runOnUiThread(new DiyRefreshRunnable(this));
			}
		}

		
        
		

    }
