/*
 * Tests HotRingManager's download and ringtone paths for one DownloadedRing whose url points at
 * RingServer's audio/r01.wav. setUp clears the private static singleton by reflection, so each
 * getInstance after it builds a fresh manager. The first test uses that to check that a download
 * is read back from storage and can be deleted. The second answers RingtoneSetDialog with two of
 * its choices and checks which system default URIs were set and the media store entry behind them.
 */
package com.quarolor.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.media.RingtoneManager;
import android.net.Uri;

import com.garvolio.ring.R;
import com.quarolor.event.bus.EventBus;
import com.quarolor.event.bus.EventDispatcher;
import com.quarolor.event.bus.EventListener;
import com.quarolor.model.DownloadedRing;
import com.quarolor.model.LocalSong;
import com.quarolor.stub.RingServer;
import com.quarolor.ui.dialog.RingtoneSetDialog;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HotRingManagerTest {
	Activity activity;
	DownloadedRing ring;
	int posted;

	@Before
	public void setUp() throws Exception {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		AppConfig.init(activity);
		// instance is private; setting it to null forces the next getInstance to build a new
		// manager.
		Field instance = HotRingManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		String url = RingServer.start().getBaseUrl() + "audio/r01.wav";
		// The id r1 gives the file name ring_r1.wav under AppConfig.downloadDir, as both tests
		// check.
		ring = new DownloadedRing(new JSONObject("{\"id\":\"r1\",\"name\":\"夏天\",\"url\":\"" + url + "\"}"));
	}

	/**
	 * Polls at most 200 times 20 ms, idling the main looper so the event can be delivered, until
	 * the listener has counted a post.
	 */
	void waitForEvent() throws Exception {
		for (int i = 0; i < 200 && posted == 0; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
	}

	@Test
	public void downloadIsListedAndKept() throws Exception {
		EventBus.getInstance().register(7, new EventDispatcher(new EventListener() {
			@Override
			public void onEvent(int id, Object data) {
				posted++;
			}
		}));
		HotRingManager.getInstance().download(activity, ring, "c", "ch", 1, 1, "r1");
		waitForEvent();
		assertEquals(1, posted);
		File file = new File(AppConfig.downloadDir, "ring_r1.wav");
		// A length over 44 bytes means the file holds audio data beyond a bare standard PCM WAV
		// header, which is 44 bytes long.
		assertTrue(file.length() > 44);

		// Calling setUp again drops the singleton, so the list below comes from what the first
		// manager saved, not from its memory.
		setUp();
		List rings = HotRingManager.getInstance().getDownloadedRings();
		assertEquals(1, rings.size());
		assertEquals("夏天", ((DownloadedRing) rings.get(0)).name);
		HotRingManager.getInstance().deleteRing((DownloadedRing) rings.get(0));
		assertEquals(0, HotRingManager.getInstance().getDownloadedRings().size());
		// deleteRing removes both the list entry and the file on disk.
		assertFalse(file.exists());
	}

	@Test
	public void setRingtoneDownloadsAndSetsTheChosenDefaults() throws Exception {
		HotRingManager.getInstance().setRingtone(activity, ring, 0, 1);
		RingtoneSetDialog dialog = (RingtoneSetDialog) ShadowDialog.getLatestDialog();
		// Chooses calling and alarm, leaves notification unchosen, and confirms; the download and
		// setting finish off the main thread, hence the poll on the ringtone default.
		dialog.findViewById(R.id.setToCalling).performClick();
		dialog.findViewById(R.id.setToAlarm).performClick();
		dialog.findViewById(R.id.confirmBtn).performClick();
		for (int i = 0; i < 200 && RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE) == null; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		Uri set = RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE);
		assertEquals(set, RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_ALARM));
		assertNull(RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_NOTIFICATION));

		// the file was copied into the media store's own entry
		LocalSong song = HotRingManager.getInstance().getHotSong(activity, RingtoneManager.TYPE_ALARM);
		assertEquals("alarm", song.ringType);
		assertEquals("夏天", song.title);
		assertEquals(new File(AppConfig.downloadDir, "ring_r1.wav").length(), new File(song.path).length());
		assertNull(HotRingManager.getInstance().getHotSong(activity, RingtoneManager.TYPE_NOTIFICATION));
	}
}
