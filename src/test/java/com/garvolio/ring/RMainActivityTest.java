/*
 * Robolectric tests that start RMainActivity against a RingServer, which is started first. After
 * each action, StartApp.settle runs the main looper and waits for background requests, and
 * StartApp.texts reads the texts now visible in the window. Which screen is showing is checked
 * through the activity's view manager, and MainView stays underneath screens pushed over it.
 */
package com.garvolio.ring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.quarolor.stub.RingServer;
import com.quarolor.ui.util.ViewParam;
import com.quarolor.ui.view.BaseView;
import com.quarolor.ui.view.FeedbackView;
import com.quarolor.ui.view.MainView;
import com.quarolor.ui.view.RankTrackListView;
import com.quarolor.ui.view.SettingView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RMainActivityTest {
	private RingServer server;
	private RMainActivity activity;

	@Before
	public void setUp() throws Exception {
		server = RingServer.start();
		activity = Robolectric.buildActivity(RMainActivity.class).setup().get();
		// Lets the start-up requests answer and their results be drawn before any test reads the
		// screen.
		StartApp.settle();
	}

	private List<String> texts() {
		return StartApp.texts(activity.getWindow().getDecorView());
	}

	/** The app comes up on MainView, and tab 0 lists the new rings from the server. */
	@Test
	public void startsOnMainViewWithRecommendedRings() {
		assertSame(activity, RMainActivity.getInstance());
		assertTrue(activity.getViewManager().getCurrentView() instanceof MainView);
		assertTrue(texts().toString(), texts().contains("春天"));
	}

	/** Back closes a pushed screen and shows MainView again on its tab; Back on MainView finishes. */
	@Test
	public void backClosesPushedScreenThenFinishesAtRoot() throws Exception {
		MainView main = (MainView) activity.getViewManager().getCurrentView();
		// Switches MainView to its tab 4; after Back, the check for that tab's feedback entry text
		// expects this tab to be showing again.
		main.onCheckedChange(4, true);
		StartApp.settle();
		BaseView setting = activity.openView(SettingView.class, new ViewParam("设置"));
		StartApp.settle();
		assertSame(setting, activity.getViewManager().getCurrentView());
		assertTrue(texts().contains("清除缓存"));

		activity.onBackPressed();
		StartApp.settle();
		// The same MainView object comes back rather than a new one, still on tab 4.
		assertSame(main, activity.getViewManager().getCurrentView());
		assertTrue(texts().toString(), texts().contains("意见反馈"));
		assertFalse(activity.isFinishing());

		// With only MainView left, Back finishes the activity instead of closing a screen.
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	/** Sending feedback stores it on the server and closes the feedback screen only. */
	@Test
	public void sentFeedbackClosesOnlyItsScreen() throws Exception {
		// Count taken first, so the check below holds whatever the server had already stored.
		int sent = server.feedbacks.size();
		FeedbackView feedback = (FeedbackView) activity.openView(FeedbackView.class, new ViewParam("意见反馈"));
		((EditText) feedback.findViewById(R.id.feedback_content)).setText("铃声很好听");
		((EditText) feedback.findViewById(R.id.feedback_contact)).setText("13800000000");
		// Clicking the view with id feedback_giveup is what sends here: the server's count grows
		// by one and only the feedback screen closes.
		feedback.findViewById(R.id.feedback_giveup).performClick();
		StartApp.settle();

		assertEquals(sent + 1, server.feedbacks.size());
		assertTrue(activity.getViewManager().getCurrentView() instanceof MainView);
		assertFalse(activity.isFinishing());
	}

	/** A music push's link (the app's own scheme) opens its ring list over MainView. */
	@Test
	public void pushLinkOpensItsRingList() throws Exception {
		// Delivered through onNewIntent to the running activity, not by starting a new one.
		activity.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("duocai://colorfulringpage=l_new&source=push")));
		StartApp.settle();
		assertTrue(activity.getViewManager().getCurrentView() instanceof RankTrackListView);
	}
}
