/*
 * Checks DiyRingManager and AudioCutter: cutting WAV and MP3 files, failing on bad ranges or
 * missing files, and keeping saved cuts across a restart. The test writes its own small audio
 * files to external storage. It then drives cuts through a callback that records the result and
 * adds each finished cut to the manager. A restart is imitated by clearing the manager's static
 * singleton, so the next getInstance has to read the rings back from storage. The last test runs
 * the same flow through the app's screens.
 */
package com.quarolor.diy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garvolio.audio.cut.AudioCutter;
import com.garvolio.audio.edit.CaptureCallback;
import com.garvolio.ring.R;
import com.garvolio.ring.RMainActivity;
import com.garvolio.ring.StartApp;
import com.quarolor.contacts.AppConfig;
import com.quarolor.model.Track;
import com.quarolor.stub.RingServer;
import com.quarolor.ui.cell.AudioChoiceCell;
import com.quarolor.ui.dialog.SaveDialog;
import com.quarolor.ui.util.ViewParam;
import com.quarolor.ui.view.BaseView;
import com.quarolor.ui.view.ChoiceMusicView;
import com.quarolor.ui.view.MyDiyView;
import com.quarolor.ui.widget.RingcutCircleView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DiyRingManagerTest {
	String cutPath;
	/**
	 * -100 means no cut callback has come yet. The polling loop in cut waits while it holds this
	 * value.
	 */
	int cutDuration = -100;

	@Before
	public void setUp() throws Exception {
		AppConfig.init(RuntimeEnvironment.getApplication());
		// Clearing the private static instance makes the next getInstance build a new manager.
		// setUp is called again inside tests for this reason.
		Field instance = DiyRingManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	/** A 3 s, 8 kHz, 16-bit mono tone. */
	static File writeWav(File file) throws Exception {
		// 3 s at 8000 samples/s gives 24000 samples, or 48000 data bytes at 2 bytes per mono
		// 16-bit sample.
		int rate = 8000;
		int samples = rate * 3;
		ByteBuffer buf = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
		// The RIFF size is 36 + 48000. The byte rate is rate × 2 = 16000, the block size is 2 and
		// the sample width is 16 bits.
		buf.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVEfmt ".getBytes()).putInt(16)
				.putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2).putShort((short) 2)
				.putShort((short) 16).put("data".getBytes()).putInt(samples * 2);
		for (int i = 0; i < samples; i++) {
			// A 440 Hz sine with peak 8000, so the data is not silent.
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
		// The ID3 header states a tag body of 4 bytes, so 14 bytes come before the first frame.
		out.write(new byte[] { 'I', 'D', '3', 3, 0, 0, 0, 0, 0, 4, 0, 0, 0, 0 });
		for (int i = 0; i < 100; i++) {
			// Each frame is 417 bytes: the unpadded length for 128 kbit/s at 44.1 kHz. Only the 3
			// header bytes are set; the rest stays zero.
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
				// On failure the error code goes into cutDuration and the source path into
				// cutPath.
				cutPath = source;
				cutDuration = code;
			}
		});
		AudioCutter.cut(path, start, end);
		// Waits at most 100 × 20 ms = 2 s. Each round runs the main looper so a callback posted
		// there can arrive.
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
		// Cutting 1.0 s to 2.0 s keeps 1 s × 16000 bytes after a 44-byte header, and the duration
		// comes back as 1000 ms.
		assertEquals(44 + 16000, new File(cutPath).length());
		assertTrue(new File(cutPath).length() < wav.length());

		File mp3 = writeMp3(new File(storage, "music/song.mp3"));
		cutDuration = -100;
		cut(mp3.getPath(), 0.5, 1.0);
		// A length that divides by 417 means the output is whole frames with nothing else in it.
		assertEquals(0, new File(cutPath).length() % 417);
		// 41714 / 4 = 10428 bytes, while half a second is about 19 frames, or 7923 bytes.
		assertTrue(new File(cutPath).length() < mp3.length() / 4);
		// Frames are about 26 ms long, so 500 ms is allowed to be 40 ms off.
		assertEquals(500, cutDuration, 40);

		// kept across a restart: a new manager reads them back, newest first
		setUp();
		List rings = DiyRingManager.getInstance().loadRings();
		assertEquals(2, rings.size());
		// Newest first: the MP3 cut made last comes back at index 0.
		assertEquals(cutPath, ((Track) rings.get(0)).getSavePath());

		List found = DiyRingManager.getInstance().scanAudioFiles(RuntimeEnvironment.getApplication());
		assertEquals(4, found.size());
		assertNotNull(((RingFile) found.get(0)).getPath());

		DiyRingManager.getInstance().deleteRing((Track) rings.get(0));
		assertEquals(1, DiyRingManager.getInstance().loadRings().size());
		// deleteRing removes the entry from the list and also deletes its file.
		assertTrue(!new File(cutPath).exists());
	}

	@Test
	public void badRangeOrFileFails() throws Exception {
		File wav = writeWav(new File(Environment.getExternalStorageDirectory(), "t.wav"));
		// An end before the start is a range error.
		cut(wav.getPath(), 2.0, 1.0);
		assertEquals(AudioCutter.ERROR_RANGE, cutDuration);
		// The sentinel is set again before each cut, or the loop would return at once with the old
		// code.
		cutDuration = -100;
		// The file is 3 s long, so 5 to 6 s lies past its end.
		cut(wav.getPath(), 5.0, 6.0);
		assertEquals(AudioCutter.ERROR_RANGE, cutDuration);
		cutDuration = -100;
		cut(new File(wav.getParent(), "none.mp3").getPath(), 0, 1);
		assertEquals(AudioCutter.ERROR_READ, cutDuration);
	}

	/** Picks the song in the list of the phone's audio files, drags the cut's start to 1 s and saves. */
	@Test
	public void aSongOnThePhoneIsCutInTheEditorAndShownInMyDiyAfterARestart() throws Exception {
		RingServer.start();
		RMainActivity activity = Robolectric.buildActivity(RMainActivity.class).setup().get();
		writeWav(new File(Environment.getExternalStorageDirectory(), "music/song.wav"));
		// Every MediaPlayer source reports 3000 ms, so the editor treats the song as 3 s long.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
		ListView list = (ListView) activity.openView(ChoiceMusicView.class, new ViewParam("自制铃声")).findViewById(R.id.listView);
		StartApp.settle();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			// Rows are built fresh, and the one titled "song" has its check box clicked, which
			// opens the editor.
			if (row instanceof AudioChoiceCell && "song".equals(((TextView) row.findViewById(R.id.title)).getText().toString())) {
				row.findViewById(R.id.audio_check).performClick();
			}
		}
		StartApp.settle();
		BaseView editor = activity.getViewManager().getCurrentView();
		RingcutCircleView ticker = (RingcutCircleView) editor.findViewById(R.id.circleTicker);
		// on the ring, a third of the way round from the top: 1 s of the 3 s song
		float r = ticker.getHeight() / 2f - 2;
		float x = (float) (ticker.getWidth() / 2f + r * Math.sin(Math.toRadians(120.1)));
		// Screen y grows downward, so the cosine part is subtracted to measure from the top.
		float y = (float) (ticker.getHeight() / 2f - r * Math.cos(Math.toRadians(120.1)));
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP }) {
			ticker.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
		}
		// the save button lies on the screen, below the picker
		View save = editor.findViewById(R.id.saveButton);
		int[] at = new int[2];
		save.getLocationInWindow(at);
		assertTrue(at[1] + save.getHeight() <= save.getRootView().getHeight());
		save.performClick();
		((SaveDialog) ShadowDialog.getLatestDialog()).getPositiveButton().performClick();
		StartApp.settle();

		setUp();
		Track ring = (Track) DiyRingManager.getInstance().loadRings().get(0);
		// From 1 s to the 3 s end is 2000 ms, and the file is 44 + 2 × 16000 bytes.
		assertEquals(2000, ring.getDuration());
		assertEquals(44 + 32000, new File(ring.getSavePath()).length());
		BaseView mine = activity.openView(MyDiyView.class, new ViewParam("我的铃声"));
		StartApp.settle();
		// The ring is listed under the song's title with the "（DIY版）" suffix.
		assertTrue(StartApp.texts(mine).toString(), StartApp.texts(mine).contains("song（DIY版）"));
	}
}
