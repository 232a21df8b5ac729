/*
 * Stand-in for the phone's contacts (a device): a ContentProvider for the contacts authority that
 * answers queries on ContactsContract phone rows (display_name, data1) from an in-memory list.
 * register() installs it in a Robolectric run; tests may replace ROWS first.
 */
package com.quarolor.stub;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ContactsStub extends ContentProvider {
	/** {display name, number} rows, as a phone would hold them (spaces, +86, a duplicate). */
	public static final List<String[]> ROWS = new ArrayList<String[]>(Arrays.asList(
			new String[] { "张三", "138 0013 8001" },
			new String[] { "李四", "+8613900139002" },
			new String[] { "Bob", "13700137003" },
			new String[] { "妈妈", "13600136004" },
			new String[] { "3Com", "010-12345678" },
			new String[] { "张三", "13800138001" }));

	public static ContactsStub register() {
		return Robolectric.buildContentProvider(ContactsStub.class).create(ContactsContract.AUTHORITY).get();
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		String[] columns = projection != null ? projection : new String[] {
				ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER };
		MatrixCursor cursor = new MatrixCursor(columns);
		for (String[] row : ROWS) {
			Object[] values = new Object[columns.length];
			for (int i = 0; i < columns.length; i++) {
				values[i] = ContactsContract.CommonDataKinds.Phone.NUMBER.equals(columns[i]) ? row[1]
						: ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME.equals(columns[i]) ? row[0] : null;
			}
			cursor.addRow(values);
		}
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
