/*
 * One row of a contact list: its kind, its payload object and the letter it is sorted under.
 */
package com.quarolor.adapter.contact;

/**
 * A contact row under its index letter: type 6 is a friend (ContactInfo), type 7 a gift target
 * (RequestParams).
 */
public class ContactItem {
	public int type;
	public Object data;
	public String letter;

	public ContactItem(int type, Object data, String letter) {
		this.type = type;
		this.data = data;
		this.letter = letter;
	}
}
