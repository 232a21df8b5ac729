package com.quarolor.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.garvolio.ring.R;
import com.garvolio.ring.RMainActivity;
import com.garvolio.ring.StartApp;
import com.quarolor.contacts.TimedCache;
import com.quarolor.model.Config;
import com.quarolor.ui.util.ViewParam;
import com.quarolor.stub.RingServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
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

	/** Each tab of the bar brings its screen to the top (the only clickable one) with its data. */
	@Test
	public void eachTabShowsItsScreen() throws Exception {
		List<String> texts = showTab(1);
		assertTrue(main.assortmentView.isClickable() && texts.contains("流行"));
		texts = showTab(2);
		assertTrue(texts.toString(), main.albumView.isClickable() && texts.contains("春日专题"));
		texts = showTab(3);
		assertTrue(main.diyView.isClickable() && texts.contains("自制铃声"));
		texts = showTab(4);
		assertTrue(main.managerView.isClickable() && texts.contains("意见反馈"));
		texts = showTab(0);
		assertTrue(main.recommendView.isClickable() && texts.contains("春天"));
	}

	/** Without the server the album tab shows the network state page; a tap on it loads again. */
	@Test
	public void albumStatePageRetriesOnTap() throws Exception {
		serverDown();
		List<String> texts = showTab(2);
		assertTrue(texts.toString(), texts.contains(activity.getString(R.string.network_error)));

		RingServer.start();
		View state = main.albumView.findViewById(R.id.loadingPanel);
		state.performClick();
		StartApp.settle();
		texts = StartApp.texts(activity.getWindow().getDecorView());
		assertTrue(texts.toString(), texts.contains("春日专题") && !state.isShown());
	}

	private BaseView current() {
		return activity.getViewManager().getCurrentView();
	}

	private List<String> tapRow(ListView list, String label) throws Exception {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (StartApp.texts(list.getChildAt(i)).contains(label)) {
				list.performItemClick(list.getChildAt(i), list.getFirstVisiblePosition() + i, 0);
				StartApp.settle();
				return StartApp.texts(activity.getWindow().getDecorView());
			}
		}
		throw new AssertionError(label + " not in " + StartApp.texts(list));
	}

	/** A category opens its node list, a rank there opens its rings; Back walks the way back. */
	@Test
	public void categoryOpensNodeListThenRankList() throws Exception {
		showTab(1);
		List<String> texts = tapRow(main.assortmentView.listView, "流行");
		assertTrue(texts.toString(), current() instanceof FindListView && texts.contains("新歌榜"));
		texts = tapRow(((FindListView) current()).contentList, "热歌榜");
		assertTrue(texts.toString(), current() instanceof RankTrackListView && texts.contains("春天"));
		activity.onBackPressed();
		activity.onBackPressed();
		StartApp.settle();
		assertTrue(current() == main && main.assortmentView.isClickable());
	}

	/** Settings' About row opens the detail page with the app's name. */
	@Test
	public void settingsAboutShowsAppName() throws Exception {
		showTab(4);
		main.managerView.findViewById(R.id.manager_settings).performClick();
		StartApp.settle();
		current().findViewById(R.id.setting_about).performClick();
		StartApp.settle();
		List<String> texts = StartApp.texts(activity.getWindow().getDecorView());
		assertTrue(texts.toString(), current() instanceof DetailView && texts.contains(activity.getString(R.string.app_name)));
	}

	/** The current ringtone's change button opens the rings of the billboard's ringtone list. */
	@Test
	public void ringtoneChangeOpensBillboardRings() throws Exception {
		showTab(4);
		main.managerView.findViewById(R.id.manager_ring).performClick();
		StartApp.settle();
		current().findViewById(R.id.update_button1).performClick();
		StartApp.settle();
		List<String> texts = StartApp.texts(current());
		assertTrue(texts.toString(), current() instanceof SetRingToneView && texts.contains("春天"));
	}

	private void serverDown() throws Exception {
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		com.quarolor.contacts.CacheCleaner.setBaseUrl("http://localhost:" + closed.getLocalPort() + "/");
	}

	private List<String> search(String words) throws Exception {
		ViewParam param = new ViewParam("搜索结果");
		Config config = new Config();
		config.title = words;
		param.data = config;
		activity.openView(SearchResultView.class, param);
		StartApp.settle();
		return StartApp.texts(current());
	}

	/** A search lists the rings whose name matches; without the server its error page stays up. */
	@Test
	public void searchListsMatchingRingsOrKeepsErrorPage() throws Exception {
		List<String> texts = search("月光");
		assertTrue(texts.toString(), texts.contains("王菲") && !texts.contains("春天"));
		serverDown();
		texts = search("晴天");
		assertTrue(texts.toString(), texts.contains(activity.getString(R.string.network_error)));
	}

	/** A composed word ring is kept: previewing the same words plays it without composing again. */
	@Test
	public void wordRingComposedOnceThenPreviewed() throws Exception {
		RingServer server = RingServer.start();
		int composed = server.count("crbt/compose");
		BaseView word = activity.openView(WordCreateView.class, new ViewParam("文字合成彩铃"));
		((EditText) word.findViewById(R.id.word_edit)).setText("你好");
		word.findViewById(R.id.word_button_submit).performClick();
		StartApp.settle();
		word.findViewById(R.id.word_button_play).performClick();
		StartApp.settle();
		assertEquals(composed + 1, server.count("crbt/compose"));
		assertTrue(server.requests.toString(), server.requests.toString().contains("audio/c"));
	}
}
