/*
 * Writes a deleted-record list straight into the dushCrbtRecords file-mode preference, then loads
 * it through DeletedCrbtRecords. It checks the 12-hour hiding window, that repeated removeExpired
 * passes do not grow the stored list, and that removeRecord lifts the hide at once.
 */
package com.quarolor.crbt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.quarolor.contacts.AppConfig;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Rings deleted from "my CRBT" stay hidden for 12 hours; the stored list does not grow on reloads. */
@RunWith(RobolectricTestRunner.class)
public class DeletedCrbtRecordsTest {

	private static JSONObject record(String id, long time) throws Exception {
		return new JSONObject().put("mcMusicId", id).put("deletedTime", time);
	}

	@Test
	public void deletedRingsHideForTwelveHoursWithoutGrowing() throws Exception {
		AppConfig.init(Robolectric.buildActivity(Activity.class).setup().get());
		long now = System.currentTimeMillis();
		// r1 is stored twice, now and one second ago, both inside 12 hours; r2 was deleted 13 ×
		// 3600 × 1000 ms ago, past the window.
		JSONArray stored = new JSONArray().put(record("r1", now)).put(record("r1", now - 1000))
				.put(record("r2", now - 13 * 3600 * 1000L));
		AppConfig.Preferences.saveBytes("dushCrbtRecords", stored.toString().getBytes(), false);

		DeletedCrbtRecords records = new DeletedCrbtRecords();
		records.removeExpired();
		records.removeExpired();
		assertTrue(DeletedCrbtRecords.containsMusic("r1"));
		assertFalse(DeletedCrbtRecords.containsMusic("r2"));
		// After both passes the file holds 2 entries: the expired r2 is gone and the two r1
		// records remain, so a second pass adds no copies.
		assertEquals(2, new JSONArray(AppConfig.Preferences.readString("dushCrbtRecords", false)).length());

		records.removeRecord("r1");
		assertFalse(DeletedCrbtRecords.containsMusic("r1"));
	}
}
