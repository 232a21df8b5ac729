/*
 * Runs AppConfig.init twice on the Robolectric application and checks the process-wide state it
 * sets. That state is the launch counter in AppState, the generated uid in UserSession and
 * AppConstants, the data and download directories, and the common query string that AppContext
 * prepares.
 */
package com.quarolor.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AppConfigTest {

	@Test
	public void initCountsLaunchesAndKeepsTheUserId() {
		AppConfig.init(RuntimeEnvironment.getApplication());
		String uid = UserSession.uid;
		assertNotNull(uid);
		assertEquals(1, AppState.launchCount);
		assertTrue(new File(AppConfig.dataDir).isDirectory());
		assertTrue(AppConfig.downloadDir.startsWith(AppConfig.localRootPath));

		// Each init adds one to AppState.launchCount, while the uid generated by the first init
		// must survive unchanged in both UserSession and AppConstants.
		AppConfig.init(RuntimeEnvironment.getApplication());
		assertEquals(2, AppState.launchCount);
		assertEquals(uid, UserSession.uid);
		assertEquals(uid, AppConstants.userId);
	}

	@Test
	public void commonQueryStartsWithTheChannelParameter() {
		AppConfig.init(RuntimeEnvironment.getApplication());
		String query = AppContext.getInstance().prepare();
		// RequestBuilder swaps the text between "cn=" and the next "&" for phone numbers
		int cn = query.indexOf("cn=");
		assertTrue(query, cn >= 0 && query.indexOf('&', cn) > cn);
		assertTrue(query.contains("uid=" + UserSession.uid));
	}
}
