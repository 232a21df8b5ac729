/*
 * Splits the contact list into batches of fifty and sends one phone-check request per batch. Each
 * request carries its own batch and a new counter that knows the total number of batches.
 */
package com.quarolor.contacts;

import com.quarolor.event.bus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends the read contacts' numbers to the server in batches; each answer fills is_open and
 * province, and the last one (SyncCounterCallback) marks the contacts loaded and posts event 13.
 */
final class ContactUploader implements ListCallback {
	static final int BATCH_SIZE = 50;

	@Override
	public final void onLoaded(List contacts) {
		int size = contacts.size();
		// Ceiling division: 120 contacts give 3 batches of 50, 50 and 20; 0 contacts give 0
		// batches.
		int count = (size + BATCH_SIZE - 1) / BATCH_SIZE;
		if (count == 0) {
			// nothing to check: loaded at once, with an empty list
			ContactManager.loaded = true;
			EventBus.getInstance().post(13, null);
			ContactManager.saveContacts();
			return;
		}
		for (int i = 0; i < count; i++) {
			// The batch is copied, so each callback keeps its own entries even if the source list
			// changes later.
			List batch = new ArrayList(contacts.subList(i * BATCH_SIZE, Math.min(size, (i + 1) * BATCH_SIZE)));
			List numbers = new ArrayList();
			for (int j = 0; j < batch.size(); j++) {
				numbers.add(((ContactInfo) batch.get(j)).number);
			}
			RequestBuilder.requestPhoneCheck(numbers, new ContactQueryCallback(batch, new SyncCounterCallback(this, count)));
		}
	}
}
