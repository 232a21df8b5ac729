/*
 * Test helpers plus a runnable start-up check. start brings up the server and contacts, sets a SIM
 * subscriber id, builds RMainActivity and settles; it then writes a PNG of the decor view and
 * prints its texts. settle drives Robolectric's paused main looper and virtual clock in 300 ms
 * windows until ten windows in a row run no task or 10 s of real time pass, then draws every
 * window once. texts walks a view tree for visible text. Other tests call settle and texts after
 * each step.
 */
package com.garvolio.ring;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.quarolor.stub.ContactsStub;
import com.quarolor.stub.RingServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as its users see it, in Robolectric: the server and contacts stand-ins, then RMainActivity;
 * lets the main looper and the background requests settle, writes a screenshot of the window to
 * target/screens/start.png and prints the texts on screen. Run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		RingServer.start();
		ContactsStub.register();
		// the phone has a SIM (China Unicom)
		Shadows.shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
				.setSubscriberId("460011234567890");
		// Built only after the server, contacts and subscriber id are in place, so its start-up
		// sees them.
		RMainActivity activity = Robolectric.buildActivity(RMainActivity.class).setup().get();
		settle();
		View window = activity.getWindow().getDecorView();
		File out = new File("target/screens/start.png");
		out.getParentFile().mkdirs();
		// Sized from the decor view after settle has laid it out; a zero size would make
		// createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(bitmap));
		FileOutputStream stream = new FileOutputStream(out);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		stream.close();
		System.out.println("screenshot: " + out.getAbsolutePath());
		for (String text : texts(window)) {
			System.out.println(text);
		}
	}

	/**
	 * Runs the main looper's tasks one at a time, moving the clock a little after each (so that
	 * animations such as the gallery's fling come to an end), until it and the background
	 * requests have been quiet for a while (at most 10 s); then draws the windows once.
	 */
	public static void settle() throws InterruptedException {
		ShadowLooper looper = Shadows.shadowOf(Looper.getMainLooper());
		// Real-time cap. Each round below sleeps 50 ms, so about 200 rounds at most fit in it.
		long end = System.currentTimeMillis() + 10000;
		int quiet = 0;
		while (quiet < 10 && System.currentTimeMillis() < end) {
			// End of this round's virtual window, 300 ms ahead of now.
			long until = SystemClock.uptimeMillis() + 300;
			boolean ran = false;
			for (int i = 0; i < 2000; i++) {
				long next = looper.getNextScheduledTaskTime().toMillis();
				// A zero time means no task is queued, and a task due after the window belongs to
				// a later round. The 2000 cap ends a round whose tasks keep posting more.
				if (next == 0 || next > until) {
					break;
				}
				looper.runOneTask();
				// Moving 5 ms per task lets time-driven work, such as animation frames, advance.
				ShadowSystemClock.advanceBy(Duration.ofMillis(5));
				ran = true;
			}
			if (SystemClock.uptimeMillis() < until) {
				// Brings the clock to the window's end even when no task ran, so delayed tasks
				// come due in later rounds.
				ShadowSystemClock.advanceBy(Duration.ofMillis(until - SystemClock.uptimeMillis()));
			}
			// A real sleep gives background threads time to finish and post their results to the
			// looper.
			Thread.sleep(50);
			// Any task run resets the count. For example, ten empty rounds in a row end the loop
			// after about 3 s of virtual time.
			quiet = ran ? 0 : quiet + 1;
		}
		// The host has no display: the windows are drawn here as a phone's frame would draw them,
		// and the clock moves on, so that what runs from its first draw (an image's fade-in) has
		// ended when the screen is looked at.
		for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
			// Windows not yet laid out have size 0 and are skipped.
			if (window.getWidth() > 0 && window.getHeight() > 0) {
				window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
			}
		}
		ShadowSystemClock.advanceBy(Duration.ofMillis(300));
	}

	/** The texts of the TextViews that are shown, in layout order. */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		// isShown is false when the view or any ancestor is hidden, so a hidden subtree is left
		// out whole.
		if (!view.isShown()) {
			return texts;
		}
		// Buttons and other TextView subclasses count; empty texts are skipped. A view's own text
		// comes before its children's texts, which follow in child order.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}
}
