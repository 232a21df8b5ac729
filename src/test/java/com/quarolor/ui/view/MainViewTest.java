package com.quarolor.ui.view;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.garvolio.ring.R;
import com.garvolio.ring.RMainActivity;
import com.garvolio.ring.StartApp;
import com.quarolor.contacts.TimedCache;
import com.quarolor.stub.RingServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainViewTest {
	private RMainActivity activity;
	private MainView main;

	@Before
	public void setUp() throws Exception {
		TimedCache.cache.clear();
		RingServer.start();
		activity = Robolectric.buildActivity(RMainActivity.class).setup().get();
		StartApp.settle();
		main = (MainView) activity.getViewManager().getCurrentView();
	}

	private List<String> showTab(int tab) throws Exception {
		main.tabHost.getChildAt(tab).performClick();
		StartApp.settle();
		return StartApp.texts(activity.getWindow().getDecorView());
	}

	/** Each tab of the bar brings up its screen with its data from the server. */
	@Test
	public void eachTabShowsItsScreen() throws Exception {
		List<String> texts = showTab(1);
		assertTrue(main.assortmentView.isShown() && texts.contains("流行"));
		texts = showTab(2);
		assertTrue(texts.toString(), main.albumView.isShown() && texts.contains("春日专题"));
		texts = showTab(3);
		assertTrue(main.diyView.isShown() && texts.contains("自制铃声"));
		texts = showTab(4);
		assertTrue(main.managerView.isShown() && texts.contains("意见反馈"));
		texts = showTab(0);
		assertTrue(main.recommendView.isShown() && texts.contains("春天"));
	}

	/** Without the server the album tab shows the network state page; a tap on it loads again. */
	@Test
	public void albumStatePageRetriesOnTap() throws Exception {
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		com.quarolor.contacts.CacheCleaner.setBaseUrl("http://localhost:" + closed.getLocalPort() + "/");
		List<String> texts = showTab(2);
		assertTrue(texts.toString(), texts.contains(activity.getString(R.string.network_error)));

		RingServer.start();
		View state = main.albumView.findViewById(R.id.loadingPanel);
		state.performClick();
		StartApp.settle();
		texts = StartApp.texts(activity.getWindow().getDecorView());
		assertTrue(texts.toString(), texts.contains("春日专题") && !state.isShown());
	}
}
