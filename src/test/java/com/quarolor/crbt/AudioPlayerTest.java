/*
 * Plays r01.wav twice through AudioPlayer, using a PlayCallback that counts onStarted calls. It
 * checks DmPlayer's state after stop and after release, and that RingServer's fetch count does not
 * rise for the second play. ShadowMediaPlayer is given a 3000 ms media info for every source so
 * the player can prepare and start under Robolectric.
 */
package com.quarolor.crbt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.garvolio.jni.DmPlayer;
import com.quarolor.contacts.AppConfig;
import com.quarolor.stub.RingServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Ring preview (DIY page): streamed once into the ring cache, then played from it, and stopped. */
@RunWith(RobolectricTestRunner.class)
public class AudioPlayerTest {
	/**
	 * A single-element array, so the anonymous callback can change the count.
	 */
	private final int[] started = new int[1];

	/**
	 * Polls at most 250 times 20 ms, then asserts the exact count, so an extra start fails as well
	 * as a missing one.
	 */
	private void waitForStart(int count) throws InterruptedException {
		for (int i = 0; i < 250 && started[0] < count; i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		assertEquals(count, started[0]);
	}

	@Test
	public void previewStreamsOnceThenPlaysFromCacheAndStops() throws Exception {
		AppConfig.init(Robolectric.buildActivity(Activity.class).setup().get());
		RingServer server = RingServer.start();
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				// MediaInfo takes the duration in ms, 3000, and the preparation delay, 0.
				return new ShadowMediaPlayer.MediaInfo(3000, 0);
			}
		});
		PlayCallback callback = new PlayCallback() {
			public void onPreparing() {
			}

			public void onStarted(int result) {
				started[0]++;
			}

			public void onCompleted(int result) {
			}

			public void onError(int error) {
			}
		};
		AudioPlayer.playUrl("r01.wav", callback);
		waitForStart(1);
		assertTrue(DmPlayer.ins().isPlaying());
		AudioPlayer.stop();
		assertTrue(DmPlayer.ins().isStopped());

		// The fetch count after the first play is the baseline; an unchanged count after the
		// second start shows the file came from the ring cache.
		int fetched = server.count("audio/r01.wav");
		AudioPlayer.playUrl("r01.wav", callback);
		waitForStart(2);
		assertEquals(fetched, server.count("audio/r01.wav"));
		AudioPlayer.release();
		assertTrue(DmPlayer.ins().isStopped());
	}
}
