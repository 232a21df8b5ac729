/*
 * Handles the bus events MainView registers. Events 9 and 17 post refresh and update-dialog tasks,
 * 18 posts a tab-tip task, and 21 closes the current stay on tab 4 for statistics.
 */
package com.quarolor.ui.view;

import android.content.Intent;

import com.quarolor.event.bus.EventListener;
import com.quarolor.log.Logger;
import com.quarolor.log.StatsLogger;

final class MainViewEventListener implements EventListener {
	final MainView mainView;
	MainViewEventListener(MainView mainView) {
		this.mainView = mainView;
	}
	@Override
	public final void onEvent(int eventId, Object eventParam) {
		if (eventId == 9) {
			MainView.handler.post(new RefreshUnreadCountTask(this));
		} else if (eventId == 17) {
			MainView.handler.post(new ShowUpdateDialogTask(this));
		} else if (eventId == 18) {
			Intent intent = (Intent) eventParam;
			int pos = intent.getIntExtra("pos", -1);
			boolean isShow = intent.getBooleanExtra("show", false);
			Logger.debug("MM", "MainView>>>>>>>>" + pos + "," + isShow);
			// An intent without "pos" yields -1 and is dropped; "show" defaults to false.
			if(pos != -1) {
				MainView.handler.post(new MainViewSelectTabTask(this, pos, isShow));
			}
		} else if (eventId == 21) {
			// Same accounting as in onCheckedChange, applied while tab 4 stays selected.
			if (mainView.lastPosition == 4) {
				long time = System.currentTimeMillis() - StatsLogger.enterTime;
				StatsLogger.enterTime = System.currentTimeMillis();
				StatsLogger.stayTime += time;
			}
		}
	}
}
