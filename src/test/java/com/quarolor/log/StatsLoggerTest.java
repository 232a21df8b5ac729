/*
 * Checks that StatsLogger keeps entries in memory, writes them to its log file when flushed and
 * uploads the file to RingServer. The test also checks that a full batch flushes on its own and
 * that entries made without a network are dropped. setUp deletes the log file and starts the
 * logger. settle drains both the main looper and AsyncTask's serial executor, where the log tasks
 * run.
 */
package com.quarolor.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.AsyncTask;

import com.quarolor.contacts.AppConfig;
import com.quarolor.contacts.UserSession;
import com.quarolor.pinyin.FileReadUtil;
import com.quarolor.stub.RingServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StatsLoggerTest {
	List<String> uploads;
	StatsLogger logger;

	@Before
	public void setUp() throws Exception {
		AppConfig.init(RuntimeEnvironment.getApplication());
		// Deleting the file first means saved() starts as "" in every test.
		StatsLogger.getLogFile().delete();
		uploads = RingServer.start().logs;
		// the first getInstance starts the network waiter, which reports the status at once
		// off the carrier CM
		logger = StatsLogger.getInstance();
		// Gives the network waiter thread time to report before its results are drained.
		Thread.sleep(300);
		settle();
	}

	/** Runs the main looper, then waits until the log tasks queued so far have run. */
	static void settle() throws InterruptedException {
		// Three rounds, because a task that finishes can post more work to the main looper, and
		// that work can queue another task.
		for (int i = 0; i < 3; i++) {
			ShadowLooper.idleMainLooper();
			final CountDownLatch done = new CountDownLatch(1);
			// SERIAL_EXECUTOR runs one task at a time in order, so once this marker runs, every
			// task queued before it has finished.
			AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
				public void run() {
					done.countDown();
				}
			});
			assertTrue(done.await(10, TimeUnit.SECONDS));
		}
	}

	String saved() {
		byte[] data = FileReadUtil.readBytes(StatsLogger.getLogFile().getAbsolutePath());
		// readBytes gives null when there is no file, and that counts as empty.
		return data == null ? "" : new String(data);
	}

	@Test
	public void eventsAreSavedThenUploadedWithTheStatus() throws Exception {
		logger.logEvent("recom");
		logger.logClick("song9", 0, 2);
		LogInfo play = new LogInfo();
		play.errorCode = 3;
		logger.report(play);
		// Three entries are below the batch size, so nothing is on disk until flushPending.
		assertEquals("kept in memory below the batch size", "", saved());
		logger.flushPending();
		settle();
		assertTrue(saved(), saved().contains("\tlogEvent\trecom\n"));
		assertTrue(saved().contains("\tlogClick\tsong9\t0\t2\n"));
		// Entries are tab-separated lines, while report writes the LogInfo as JSON.
		assertTrue(saved().contains("\"errorCode\":3"));

		logger.uploadPending();
		settle();
		assertTrue(uploads.toString(), uploads.toString().contains("logClick\tsong9"));
		assertEquals("the file is emptied", "", saved());

		logger.onNetworkReady();
		settle();
		assertTrue(uploads.toString(), uploads.get(uploads.size() - 1).contains("\"uid\":\"" + UserSession.uid + "\""));
		assertEquals(UserSession.uid, AppConfig.Preferences.getString2("garvolio5uid", null));
	}

	@Test
	public void batchIsFlushedAtTwentyLinesAndDroppedWithoutNetwork() throws Exception {
		for (int i = 0; i < StatsLogger.FLUSH_LINES; i++) {
			// Exactly FLUSH_LINES entries, p0 to p19, with no flush call: the batch writes itself.
			logger.logPage("p" + i);
		}
		settle();
		String before = saved();
		assertTrue(before, before.contains("\tlogPage\tp19\n"));

		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		Shadows.shadowOf(cm).setActiveNetworkInfo(null);
		logger.logPage("offline");
		logger.flushPending();
		settle();
		// With no active network the new line is not saved, so the file is unchanged.
		assertEquals(before, saved());
	}
}
