/*
 * Loads the contact list once per run, either from the JSON saved under the cache key or through
 * start, which runs a RefreshRunnable on a new thread with a ContactUploader as the loader's
 * callback. The static flags loaded and loading are changed under the class lock and keep two
 * loads from running at once; loading is cleared only by saveContacts, after the last server
 * answer. The shared static list is replaced as a whole, and each getContacts call resets the
 * placement marks and refreshes the frequent contacts.
 */
package com.quarolor.contacts;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.quarolor.crbt.RingOrderManager;
import com.quarolor.event.bus.EventBus;
import com.quarolor.log.Logger;
import com.quarolor.pinyin.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the phone's contacts, has their open status checked by the server (ContactUploader) and
 * keeps the result, also across restarts ("contacts_cache").
 */
public final class ContactManager {
	static final String CACHE_KEY = "contacts_cache";

	/** True once the open statuses of the current contacts are known. */
	public static boolean loaded = false;
	/** Batches answered so far (SyncCounterCallback). */
	public static int answeredBatches = 0;
	public static MyCnInfo userInfo;
	/**
	 * Replaced as a whole by readPhoneContacts and restoreContacts.
	 */
	private static List contacts = new ArrayList();
	/**
	 * Set by start and cleared by saveContacts; while it is true, loadContacts and resetContacts
	 * return at once.
	 */
	private static boolean loading = false;

	final Context context;
	ListCallback callback;
	List contactList;

	ContactManager(Context context) {
		this.context = context;
	}

	/**
	 * The saved province of the user, used to keep only contacts of that province on CM.
	 */
	public static String getStoredNumber() {
		return RingOrderManager.getSavedProvince();
	}

	/**
	 * The contacts, sorted by section letter. The sections are built anew by each caller, so the
	 * placement marks are cleared and the frequent contacts picked again here.
	 */
	public static List getContacts() {
		// Takes a local reference so that a concurrent replacement of the shared list can't split
		// this pass between two lists.
		List list = contacts;
		for (int i = 0; i < list.size(); i++) {
			((ContactInfo) list.get(i)).fetched = false;
		}
		ContactQuery.update(list);
		return list;
	}

	/**
	 * Once per run: the saved contacts if there are any, otherwise the phone's contacts checked
	 * by the server.
	 */
	public static synchronized void loadContacts(Context context) {
		// Skips when a load has finished or is in flight; a restored cache also counts as loaded,
		// so after that the phone is read again only through resetContacts.
		if (loaded || loading) {
			return;
		}
		if (restoreContacts()) {
			loaded = true;
			// Event 13 is the same event that ContactUploader posts when the server checks finish,
			// so listeners refresh on either path.
			EventBus.getInstance().post(13, null);
			return;
		}
		start(context);
	}

	/**
	 * Reads and checks the phone's contacts again.
	 */
	public static synchronized void resetContacts(Context context) {
		if (loading) {
			return;
		}
		// Marks the data stale until the new round of server answers sets loaded again.
		loaded = false;
		start(context);
	}

	private static void start(Context context) {
		// Set before the thread starts and while the caller holds the class lock, so a second call
		// sees it at once.
		loading = true;
		// Restarts the count of answered batches for the new round.
		answeredBatches = 0;
		ContactManager loader = new ContactManager(context);
		loader.callback = new ContactUploader();
		new Thread(new RefreshRunnable(loader)).start();
	}

	/**
	 * Fills contactList (and the shared list) from the contacts provider: one entry per number,
	 * spaces, dashes and a +86 prefix removed, sorted by letter with "#" last.
	 */
	final void readPhoneContacts() {
		List list = new ArrayList();
		Set numbers = new HashSet();
		Cursor cursor = null;
		try {
			// Only the display name and number are read, one row per phone number, so a contact
			// with two numbers gives two entries.
			cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
							ContactsContract.CommonDataKinds.Phone.NUMBER }, null, null, null);
			while (cursor != null && cursor.moveToNext()) {
				String name = cursor.getString(0);
				String number = cursor.getString(1);
				if (number == null) {
					continue;
				}
				// Example: "+86 123-4567" becomes "1234567"; duplicates are detected on this
				// normalized form.
				number = number.replaceAll("[\\s-]", "");
				if (number.startsWith("+86")) {
					number = number.substring(3);
				}
				// HashSet.add returns false for a number already seen, so the first name met for a
				// number wins; an empty name falls back to the number.
				if (!StringUtils.isEmpty(number) && numbers.add(number)) {
					list.add(new ContactInfo(StringUtils.isEmpty(name) ? number : name, number));
				}
			}
		} catch (Exception e) {
			// A query failure is logged, and the rows read before it are still sorted and
			// published.
			Logger.log("ContactManager", "readPhoneContacts failed: " + e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		Collections.sort(list, new LetterComparator());
		contactList = list;
		// Also replaces the shared list, so getContacts returns the phone's contacts, with open
		// still false, before the server answers arrive.
		contacts = list;
	}

	/**
	 * Saves the checked contacts; called after the last batch.
	 */
	public static void saveContacts() {
		JSONArray array = new JSONArray();
		List list = contacts;
		try {
			for (int i = 0; i < list.size(); i++) {
				ContactInfo info = (ContactInfo) list.get(i);
				JSONObject json = new JSONObject();
				json.put("name", info.name);
				json.put("number", info.number);
				json.put("open", info.open);
				json.put("province", info.province);
				array.put(json);
			}
		} catch (JSONException e) {
			// A failing entry ends the loop; the entries put before it are still saved.
			e.printStackTrace();
		}
		// The list is written even when it is empty; restoreContacts treats an empty array as no
		// cache, so the next run reads the phone again.
		AppConfig.Preferences.writeBytes(CACHE_KEY, array.toString().getBytes(), false);
		// Takes the class lock because loadContacts and resetContacts read loading under it from
		// other threads.
		synchronized (ContactManager.class) {
			loading = false;
		}
	}

	/**
	 * Returns whether saved contacts were found.
	 */
	private static boolean restoreContacts() {
		String saved = AppConfig.Preferences.readString(CACHE_KEY, false);
		if (StringUtils.isEmpty(saved)) {
			return false;
		}
		try {
			JSONArray array = new JSONArray(saved);
			List list = new ArrayList();
			for (int i = 0; i < array.length(); i++) {
				JSONObject json = array.getJSONObject(i);
				ContactInfo info = new ContactInfo(json.optString("name"), json.optString("number"));
				info.open = json.optBoolean("open");
				// The null default keeps a missing province null rather than an empty string.
				info.province = json.optString("province", null);
				list.add(info);
			}
			contacts = list;
			// An empty saved array counts as no cache.
			return list.size() > 0;
		} catch (JSONException e) {
			// Unparsable saved data counts as no cache, so loadContacts falls back to reading the
			// phone.
			return false;
		}
	}
}
