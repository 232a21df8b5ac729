/*
 * Matches the configured frequent-contact names against a contact list and publishes the matches
 * as a new list.
 */
package com.quarolor.contacts;

import java.util.ArrayList;
import java.util.List;

/**
 * Frequent contacts: the contacts whose name is one of the server's freq_contact names.
 */
public final class ContactQuery {
	/** Written by SpConfig from freq_contact ("|"-separated). */
	public static String[] nameList = new String[0];
	/** ContactInfo entries in nameList order. */
	public static List contactList = new ArrayList();

	/**
	 * Rebuilds contactList from the given contacts and the current nameList.
	 */
	static void update(List contacts) {
		List found = new ArrayList();
		String[] names = nameList;
		for (int i = 0; names != null && i < names.length; i++) {
			for (int j = 0; j < contacts.size(); j++) {
				ContactInfo info = (ContactInfo) contacts.get(j);
				// Names must match exactly, and matches come in nameList order; a name shared by
				// several contacts adds each of them, and a name listed twice adds its contacts
				// twice.
				if (names[i].equals(info.name)) {
					found.add(info);
				}
			}
		}
		contactList = found;
	}
}
