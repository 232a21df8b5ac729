/*
 * Checks PreferenceCache, reached as AppConfig.Preferences after AppConfig.init, in its two
 * storage modes. In the first, putInt and remove are staged and only become visible after commit.
 * In the second, byte writes use a flag that picks either the shared store or a file under
 * AppConfig.dataDir. Both tests use the one instance that setUp fetches.
 */
package com.quarolor.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quarolor.contacts.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PreferenceCacheTest {
	PreferenceCache prefs;

	@Before
	public void setUp() {
		AppConfig.init(RuntimeEnvironment.getApplication());
		prefs = AppConfig.Preferences;
	}

	@Test
	public void sharedModeKeepsValuesOnlyAfterCommit() {
		prefs.putInt("n", 7);
		// putInt only stages the value, so getInt still returns the default 0 here; commit returns
		// true when something was pending and false when nothing is staged.
		assertEquals(0, prefs.getInt("n", 0));
		assertTrue(prefs.commit());
		assertEquals(7, prefs.getInt("n", 0));
		assertFalse("nothing pending", prefs.commit());

		assertTrue(prefs.writeBytes("k", "值".getBytes(), true));
		assertEquals("值", AppConfig.preferences.readString("k", true));
		// The same key read with the false flag finds nothing, so the shared and file modes keep
		// separate keys.
		assertNull(prefs.readString("k", false));

		prefs.remove("k");
		prefs.commit();
		assertFalse(prefs.contains("k"));
		assertTrue(prefs.contains("n"));
	}

	@Test
	public void fileModeWritesUnderDataDirByKeyHash() {
		assertTrue(prefs.saveBytes("abc", "one".getBytes(), false));
		assertTrue(prefs.saveBytes("abc", "two".getBytes(), false));
		// The file is named by "abc".hashCode(): 97*31*31 + 98*31 + 99 = 96354. The second save
		// overwrites it, as the read of "two" below shows.
		assertTrue(new File(AppConfig.dataDir, "96354").exists());
		assertEquals("two", prefs.readString("abc", false));
		assertEquals("", prefs.getStringOrEmpty("none", false));
		// contains sees only the shared store, so a key saved in file mode is not reported.
		assertFalse(prefs.contains("abc"));
	}
}
