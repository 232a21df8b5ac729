/*
 * Turns bus event 15 into handler message 1, which refills the search box from the stored prompt.
 */
package com.quarolor.ui.view;

import com.quarolor.event.bus.EventListener;

final class EventCallback implements EventListener {
	final HotWordView owner;

	EventCallback(HotWordView hotwordview) {
		super();
		owner = hotwordview;
	}

	@Override
	public final void onEvent(int eventId, Object data) {
		if (eventId == 15) {
			owner.handler.sendEmptyMessage(1);
		}
	}
}
