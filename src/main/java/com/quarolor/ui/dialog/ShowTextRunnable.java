package com.quarolor.ui.dialog;

import java.util.List;

import com.quarolor.contacts.ContactManager;

final class ShowTextRunnable implements Runnable {
	final ShareInfoListener outer;
	final String text;
	
	ShowTextRunnable(ShareInfoListener outer, String text) {
		this.outer = outer;
		this.text = text;
	}
	
	@Override
	public final void run() {
		// The picked text is displayed and also passed as number to showContacts, where it filters
		// CM contacts by province. With no contacts, only the text changes.
		this.outer.dialog.phoneText.setText(text);
		List contacts = ContactManager.getContacts();
		if (contacts != null) {
			this.outer.dialog.showContacts(contacts, text);
		}
	}
}
