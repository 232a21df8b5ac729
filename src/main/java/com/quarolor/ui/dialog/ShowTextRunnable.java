/*
 * Shows a text in GiftFriendDialog's phone field and, if contacts exist, rebuilds the list with
 * that text as the province filter. It touches views, so it must run on the thread that owns them.
 */
package com.quarolor.ui.dialog;

import java.util.List;

import com.quarolor.contacts.ContactManager;

final class ShowTextRunnable implements Runnable {
	final ProvincePickCallback callback;
	final String text;
	
	ShowTextRunnable(ProvincePickCallback callback, String text) {
		this.callback = callback;
		this.text = text;
	}
	
	@Override
	public final void run() {
		this.callback.dialog.phoneText.setText(text);
		List contacts = ContactManager.getContacts();
		if (contacts != null) {
			this.callback.dialog.showContacts(contacts, text);
		}
	}
}
