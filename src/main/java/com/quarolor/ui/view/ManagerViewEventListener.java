/*
 * Routes ManagerView's bus events to its handler. Event 19 hides the migoo badge, 9 refreshes the
 * unread icon, and 18 with a valid "pos" extra sets a tab tip.
 */
package com.quarolor.ui.view;

import android.content.Intent;

import com.quarolor.event.bus.EventListener;
import com.quarolor.log.Logger;

final class ManagerViewEventListener implements EventListener {
	final ManagerView owner;

	ManagerViewEventListener(ManagerView managerView) {
		owner = managerView;
	}

	@Override
	public final void onEvent(int eventId, Object eventParam) {
		if (eventId == 19) {
			owner.handler.post(new HideBadgeTask(this));
		} else if (eventId == 9) {
			owner.handler.post(new UpdateBadgeCountTask(this));
		} else if (eventId == 18) {
			Intent intent = (Intent) eventParam;
			int pos = intent.getIntExtra("pos", -1);
			boolean isShow = intent.getBooleanExtra("show", false);
			Logger.debug("MM", "MainView>>>>>>>>" + pos + "," + isShow);
			// A missing "pos" gives -1 and the event is ignored.
			if(pos != -1) {
				owner.handler.post(new ManagerSelectTabTask(this, pos, isShow));
			}
		}
	}
}
