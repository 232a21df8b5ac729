package com.quarolor.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.media.RingtoneManager;
import android.net.Uri;

import com.quarolor.model.LocalSong;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class HotRingManagerTest {
	Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		AppConfig.init(app);
	}

	@Test
	public void setsChosenDefaultsThroughRingtoneManager() throws Exception {
		File file = new File(AppConfig.downloadDir, "my.mp3");
		FileOutputStream out = new FileOutputStream(file);
		out.write(new byte[100]);
		out.close();

		assertTrue(HotRingManager.setSystemRing(app, false, "我的铃声", file.getPath(), true, false, true));
		Uri ring = RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE);
		assertNotNull(ring);
		assertEquals(ring, RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_ALARM));
		assertNull(RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_NOTIFICATION));

		// the file was copied into the media store's own entry
		LocalSong song = HotRingManager.getInstance().getHotSong(app, RingtoneManager.TYPE_ALARM);
		assertEquals("alarm", song.ringType);
		assertEquals("我的铃声", song.title);
		assertEquals(100, new File(song.path).length());
		assertNull(HotRingManager.getInstance().getHotSong(app, RingtoneManager.TYPE_NOTIFICATION));

		// a missing file changes nothing
		assertFalse(HotRingManager.setSystemRing(app, true, "x", file.getPath() + ".gone", false, true, false));
		assertNull(RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_NOTIFICATION));
	}

}
