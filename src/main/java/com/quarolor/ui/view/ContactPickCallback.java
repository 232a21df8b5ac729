/*
 * Bridges contact-pick events to SendCrbtView. A picked contact is applied on the UI thread by
 * ContactUpdateTask, and a null contact posts InvalidContactTask instead.
 */
package com.quarolor.ui.view;

import android.os.Handler;

import com.garvolio.ring.RMainActivity;
import com.quarolor.event.bus.EventListener;

final class ContactPickCallback implements EventListener {
	final SendCrbtView owner;
	ContactPickCallback(SendCrbtView owner) {
		this.owner = owner;
	}


	@Override
	public final void onEvent(int last, Object contact) {
		if (contact != null) {
			RMainActivity.getInstance().runOnUiThread(new ContactUpdateTask(this, contact));
		} else {
			new Handler().post(new InvalidContactTask(this));
		}
	}
}
