package com.quarolor.diy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.garvolio.audio.cut.AudioCutter;
import com.garvolio.audio.edit.CaptureCallback;
import com.quarolor.contacts.AppConfig;
import com.quarolor.model.Track;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DiyRingManagerTest {
	String cutPath;
	int cutDuration = -100;

	@Before
	public void setUp() throws Exception {
		AppConfig.init(RuntimeEnvironment.getApplication());
		Field instance = DiyRingManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	/** A 3 s, 8 kHz, 16-bit mono tone. */
	static File writeWav(File file) throws Exception {
		int rate = 8000;
		int samples = rate * 3;
		ByteBuffer buf = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
		buf.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVEfmt ".getBytes()).putInt(16)
				.putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2).putShort((short) 2)
				.putShort((short) 16).put("data".getBytes()).putInt(samples * 2);
		for (int i = 0; i < samples; i++) {
			buf.putShort((short) (Math.sin(i * 2 * Math.PI * 440 / rate) * 8000));
		}
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		out.write(buf.array());
		out.close();
		return file;
	}

	/** 100 silent MPEG1 layer III frames, 128 kbit/s at 44.1 kHz (26 ms each), after an ID3 tag. */
	static File writeMp3(File file) throws Exception {
		FileOutputStream out = new FileOutputStream(file);
		out.write(new byte[] { 'I', 'D', '3', 3, 0, 0, 0, 0, 0, 4, 0, 0, 0, 0 });
		for (int i = 0; i < 100; i++) {
			byte[] frame = new byte[417];
			frame[0] = (byte) 0xff;
			frame[1] = (byte) 0xfb;
			frame[2] = (byte) 0x90;
			out.write(frame);
		}
		out.close();
		return file;
	}

	void cut(String path, double start, double end) throws Exception {
		AudioCutter.setListener(new CaptureCallback() {
			@Override
			public void onCaptureFinished(String out, int duration) {
				cutPath = out;
				cutDuration = duration;
				Track track = new Track();
				track.setTitle("cut");
				track.setSavePath(out);
				track.setDuration(duration);
				DiyRingManager.getInstance().addRing(track);
			}

			@Override
			public void onCaptureFailed(String source, int code) {
				cutPath = source;
				cutDuration = code;
			}
		});
		AudioCutter.cut(path, start, end);
		for (int i = 0; i < 100 && cutDuration == -100; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
	}

	@Test
	public void cutGivesShorterFileThatIsKeptAndScanned() throws Exception {
		File storage = Environment.getExternalStorageDirectory();
		File wav = writeWav(new File(storage, "music/tone.wav"));
		cut(wav.getPath(), 1.0, 2.0);
		assertEquals(1000, cutDuration);
		assertEquals(44 + 16000, new File(cutPath).length());
		assertTrue(new File(cutPath).length() < wav.length());

		File mp3 = writeMp3(new File(storage, "music/song.mp3"));
		cutDuration = -100;
		cut(mp3.getPath(), 0.5, 1.0);
		assertEquals(0, new File(cutPath).length() % 417);
		assertTrue(new File(cutPath).length() < mp3.length() / 4);
		assertEquals(500, cutDuration, 40);

		// kept across a restart: a new manager reads them back, newest first
		setUp();
		List rings = DiyRingManager.getInstance().loadRings();
		assertEquals(2, rings.size());
		assertEquals(cutPath, ((Track) rings.get(0)).getSavePath());

		List found = DiyRingManager.getInstance().scanAudioFiles(RuntimeEnvironment.getApplication());
		assertEquals(4, found.size());
		assertNotNull(((RingFile) found.get(0)).getPath());

		DiyRingManager.getInstance().deleteRing((Track) rings.get(0));
		assertEquals(1, DiyRingManager.getInstance().loadRings().size());
		assertTrue(!new File(cutPath).exists());
	}

	@Test
	public void badRangeOrFileFails() throws Exception {
		File wav = writeWav(new File(Environment.getExternalStorageDirectory(), "t.wav"));
		cut(wav.getPath(), 2.0, 1.0);
		assertEquals(AudioCutter.ERROR_RANGE, cutDuration);
		cutDuration = -100;
		cut(wav.getPath(), 5.0, 6.0);
		assertEquals(AudioCutter.ERROR_RANGE, cutDuration);
		cutDuration = -100;
		cut(new File(wav.getParent(), "none.mp3").getPath(), 0, 1);
		assertEquals(AudioCutter.ERROR_READ, cutDuration);
	}
}
