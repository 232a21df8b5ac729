/*
 * Robolectric test that a push ad from a server response becomes one notification opening
 * RWebActivity. After the manager restarts, the saved queue and history keep the push from being
 * shown again. setUp releases the singleton and clears the static queue, so each test builds a
 * manager on its own context.
 */
package com.quarolor.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.quarolor.activity.RWebActivity;
import com.quarolor.contacts.AppConfig;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class AdPushManagerTest {
	/**
	 * One push ad with material 51, whose webkit action's url is what the notification must open.
	 */
	static final String PUSHES = "{\"ads\":[{\"position_id\":100040,\"publish_id\":7,"
			+ "\"deadline\":\"2099-01-01 00:00:00\",\"type\":{\"push_time\":\"0\",\"push_refresh\":\"8\","
			+ "\"push_count\":\"3\",\"history_number\":\"10\",\"ad_type\":\"push\"},\"materials\":["
			+ "{\"id\":\"51\",\"name\":\"新铃声\",\"desc\":\"快来听\",\"action\":{\"type\":\"webkit\",\"url\":\"http://localhost/p?id=1\"}}]}]}";

	Application app;
	ShadowNotificationManager notifications;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		AppConfig.init(app);
		notifications = Shadows.shadowOf((NotificationManager) app.getSystemService("notification"));
		// a manager kept from an earlier test holds that test's context
		AdPushManager.getInstance(app).release();
		AdPushManager.pushQueue = null;
	}

	@Test
	public void pushIsShownOnceAndRemembered() throws Exception {
		AdPushManager manager = AdPushManager.getInstance(app);
		// Feeds the response straight into the callback, so no request is made.
		new RefreshPushAndShowCallback(manager).onResult(new JSONObject(PUSHES));
		assertEquals(1, notifications.size());
		Notification shown = notifications.getAllNotifications().get(0);
		assertEquals("push", shown.getChannelId());
		// The saved intent of the notification's PendingIntent shows which activity and url it
		// opens.
		Intent intent = Shadows.shadowOf(shown.contentIntent).getSavedIntent();
		assertEquals(RWebActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("http://localhost/p?id=1", intent.getStringExtra(RWebActivity.TAG_URL));

		// after a restart the saved queue and history are read back: nothing shown again
		manager.release();
		AdPushManager.pushQueue = null;
		((NotificationManager) app.getSystemService("notification")).cancelAll();
		// A fresh manager, which reads the saved queue and history back.
		manager = AdPushManager.getInstance(app);
		assertEquals(1, AdPushManager.pushQueue.size());
		assertTrue(manager.shownHistory.containsKey("51"));
		manager.showPush();
		// Material 51 is in the history, so showPush shows nothing.
		assertEquals(0, notifications.size());
		manager.release();
	}
}
