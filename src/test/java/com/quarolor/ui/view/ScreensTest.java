/*
 * Drives the whole app through Robolectric: each test gets a freshly built RMainActivity with its
 * MainView on top, taps tabs, rows and buttons, lets StartApp.settle() run the pending work, then
 * reads the window's texts or the view manager's current view. Network answers come from
 * RingServer, whose request log and counters show what the app asked for, while serverDown points
 * the app at a closed port to reach the error pages. Helpers chain the usual steps: showTab and
 * manage bring up a tab or a manager row, row and tapRow find and click a list row by its text,
 * and confirm presses a dialog's positive button. Static state such as TimedCache, SpConfig and
 * AppConstants outlives a test, so startApp resets part of it.
 */
package com.quarolor.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.garvolio.ring.R;
import com.garvolio.ring.RMainActivity;
import com.garvolio.ring.StartApp;
import com.quarolor.contacts.AppConfig;
import com.quarolor.contacts.AppConstants;
import com.quarolor.contacts.TagHistoryManager;
import com.quarolor.contacts.TimedCache;
import com.quarolor.crbt.PhoneUtils;
import com.quarolor.crbt.SpConfig;
import com.quarolor.model.CrbtInfo;
import com.quarolor.model.Config;
import com.quarolor.model.RecomSong;
import com.quarolor.ui.dialog.NoticeDialog;
import com.quarolor.ui.util.ViewParam;
import com.quarolor.stub.RingServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.net.ServerSocket;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	/**
	 * Rebuilt before every test by setUp.
	 */
	private RMainActivity activity;
	/**
	 * The view on top right after start-up; current() is compared with it to tell when Back has
	 * returned to the tabs.
	 */
	private MainView main;

	/**
	 * Runs before each test, so every test starts from a new activity; the cast fails at once if
	 * start-up leaves some other view current.
	 */
	@Before
	public void setUp() throws Exception {
		activity = startApp();
		main = (MainView) activity.getViewManager().getCurrentView();
	}

	/** The app started on its main view, with the server stand-in. */
	static RMainActivity startApp() throws Exception {
		// The cache is static, so answers cached by an earlier test are dropped and each test
		// starts empty.
		TimedCache.cache.clear();
		// Started before the activity is built, so the data loaded at start-up, such as the 春天 row
		// on the recommend tab, can be answered.
		RingServer.start();
		// a CU SIM (no carrier SDK to start); the app's one-dialog flag may still be set by earlier tests
		Shadows.shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
				.setSubscriberId("460011234567890");
		// Made and dismissed before the activity is built, for the dialog flag named above.
		new NoticeDialog(RuntimeEnvironment.getApplication()).dismiss();
		RMainActivity activity = Robolectric.buildActivity(RMainActivity.class).setup().get();
		// Settled after setup() so the work start-up queued has run before a test reads the main
		// view.
		StartApp.settle();
		return activity;
	}

	/**
	 * Clicks the tab bar child at index tab (0 推荐, 1 分类, 2 专辑, 3 DIY, 4 the manager, as
	 * eachTabShowsItsScreen checks), settles, and returns every text in the window so callers can
	 * check screen and title together.
	 */
	private List<String> showTab(int tab) throws Exception {
		main.tabHost.getChildAt(tab).performClick();
		StartApp.settle();
		return StartApp.texts(activity.getWindow().getDecorView());
	}

	/**
	 * Relies on view order: the bar is the first child of the first child of the content frame,
	 * and the cast fails if anything else sits there.
	 */
	private ActionBarCompat titleBar() {
		ViewGroup bar = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		return (ActionBarCompat) bar.getChildAt(0);
	}

	/** The title bar's title, and "+" when its action icon shows. */
	private String title() {
		ActionBarCompat titleBar = titleBar();
		// Child 2 of the bar is read as the action area and its first child as the icon; isShown()
		// needs the icon and all its parents visible, so a hidden area also drops the "+".
		return titleBar.getTitle() + (((ViewGroup) titleBar.getChildAt(2)).getChildAt(0).isShown() ? "+" : "");
	}

	/**
	 * Each tab of the bar brings its screen to the top (the only clickable one) with its data, under the tab's
	 * title; 推荐 shows its favourites icon from the start.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void eachTabShowsItsScreen() throws Exception {
		// Before any tap the recommend tab is on top, favourites icon included.
		assertEquals("推荐+", title());
		List<String> texts = showTab(1);
		assertTrue(main.assortmentView.isClickable() && texts.contains("流行") && title().equals("分类"));
		// the categories' box holds all their rows, so the list does not scroll inside it
		ListView assort = main.assortmentView.listView;
		// Every item is a laid-out child (child count equals item count) and the last child's
		// bottom lies within the list's height, so nothing is left to scroll to.
		assertTrue(assort.getChildCount() == assort.getCount()
				&& assort.getChildAt(assort.getChildCount() - 1).getBottom() <= assort.getHeight());
		texts = showTab(2);
		// texts.toString() is the failure message, so a miss prints everything the window showed.
		assertTrue(texts.toString(), main.albumView.isClickable() && texts.contains("春日专题") && title().equals("专辑"));
		texts = showTab(3);
		assertTrue(main.diyView.isClickable() && texts.contains("自制铃声") && title().equals("DIY"));
		texts = showTab(4);
		assertTrue(main.managerView.isClickable() && texts.contains("意见反馈"));
		texts = showTab(0);
		assertTrue(main.recommendView.isClickable() && texts.contains("春天"));
		// Back on the first tab, the title and icon must be as they were at start-up.
		assertEquals("推荐+", title());
	}

	/** Without the server the album tab shows the network state page; a tap on it loads again. */
	@Test
	public void albumStatePageRetriesOnTap() throws Exception {
		// Only the base URL changes, so the album tab's request goes to a port nobody listens on.
		serverDown();
		List<String> texts = showTab(2);
		assertTrue(texts.toString(), texts.contains(activity.getString(R.string.network_error)));

		// Started again before the tap so that the retry reaches a server.
		RingServer.start();
		View state = main.albumView.findViewById(R.id.loadingPanel);
		state.performClick();
		StartApp.settle();
		texts = StartApp.texts(activity.getWindow().getDecorView());
		// The retry must both bring the album data and hide the state page found above.
		assertTrue(texts.toString(), texts.contains("春日专题") && !state.isShown());
	}

	/**
	 * The view the view manager reports as current; tests check its class or compare it with main
	 * to see where a tap or Back led.
	 */
	private BaseView current() {
		return activity.getViewManager().getCurrentView();
	}

	/** The list's shown row that holds the label. */
	private static View row(ListView list, String label) {
		// Only laid-out children are searched, so a row scrolled out of view is not found and the
		// helper throws; newSongsGetMoreKeepsRows scrolls first for this reason.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (StartApp.texts(list.getChildAt(i)).contains(label)) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError(label + " not in " + StartApp.texts(list));
	}

	private List<String> tapRow(ListView list, String label) throws Exception {
		View row = row(list, label);
		// performItemClick takes the adapter position, so the child index is offset by the first
		// visible position: child 2 of a list scrolled to item 10 is item 12.
		list.performItemClick(row, list.getFirstVisiblePosition() + list.indexOfChild(row), 0);
		StartApp.settle();
		return StartApp.texts(activity.getWindow().getDecorView());
	}

	/**
	 * A category opens its node list, a rank there its rings, "get more" the next page; Back walks back to the
	 * tab and its title. Native graphics, where a recycled picture has no size, as on a phone.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void categoryOpensNodeListThenPagedRankList() throws Exception {
		showTab(1);
		List<String> texts = tapRow(main.assortmentView.listView, "怀旧");
		// The 怀旧 category opens a FindListView whose rows include 经典榜.
		assertTrue(texts.toString(), current() instanceof FindListView && texts.contains("经典榜"));
		texts = tapRow(((FindListView) current()).contentList, "老歌榜");
		RankTrackListView rank = (RankTrackListView) current();
		// The rank list's first page holds 31 adapter rows, the last of them the "get more" row.
		int rows = rank.adapter.getCount();
		assertTrue(texts.toString(), texts.contains("春天") && rows == 31);
		// The last row is built with getView rather than looked up among the children, so it need
		// not be scrolled into view before the click.
		rank.listView.performItemClick(rank.adapter.getView(rows - 1, null, rank.listView), rows, 0);
		StartApp.settle();
		// The next page adds rows: 31 becomes 35.
		assertEquals(35, rank.adapter.getCount());
		// Two Backs, from the rank list to the node list and from there to the main view, then one
		// settle for both.
		activity.onBackPressed();
		activity.onBackPressed();
		StartApp.settle();
		assertTrue(current() == main && main.assortmentView.isClickable() && title().equals("分类"));
	}

	/** Opens a row of the manager tab. */
	private void manage(int row) throws Exception {
		// The manager tab is shown first because the row is looked up in main.managerView.
		showTab(4);
		main.managerView.findViewById(row).performClick();
		StartApp.settle();
	}

	/**
	 * Presses the positive button of the newest dialog Robolectric saw; it fails if the step
	 * before showed no dialog.
	 */
	private void confirm() throws Exception {
		ShadowDialog.getLatestDialog().findViewById(R.id.positive_button).performClick();
		StartApp.settle();
	}

	/** Settings' About row opens the detail page with the app's name. */
	@Test
	public void settingsAboutShowsAppName() throws Exception {
		manage(R.id.manager_settings);
		// After manage() the settings page is current, so its About row is looked up there.
		current().findViewById(R.id.setting_about).performClick();
		StartApp.settle();
		List<String> texts = StartApp.texts(activity.getWindow().getDecorView());
		assertTrue(texts.toString(), current() instanceof DetailView && texts.contains(activity.getString(R.string.app_name)));
	}

	/** The current ringtone's change button opens the rings of the billboard's ringtone list. */
	@Test
	public void ringtoneChangeOpensBillboardRings() throws Exception {
		manage(R.id.manager_ring);
		current().findViewById(R.id.update_button1).performClick();
		StartApp.settle();
		List<String> texts = StartApp.texts(current());
		assertTrue(texts.toString(), current() instanceof SetRingToneView && texts.contains("春天"));
	}

	/** The open page is titled for opening; a number verified before is not asked for again. */
	@Test
	public void ringbackOpenTitledAndKeepsVerifiedNumber() throws Exception {
		RingServer server = RingServer.start();
		// SpConfig.getInstance() outlives a test, so the flag is set here rather than taken from
		// earlier tests.
		SpConfig.getInstance().crbtOpen = false;
		// Saved as verified (true), so pressing open must not ask for the number again, which the
		// single extra member/open request below shows.
		PhoneUtils.savePhoneNum("18612345678", true);
		manage(R.id.manager_vip_open);
		assertTrue(StartApp.texts(activity.getWindow().getDecorView()).contains("开通炫铃"));
		// Counted before the click, because the counter may already hold requests from start-up or
		// earlier tests; only the difference is checked.
		int opens = server.count("member/open");
		current().findViewById(R.id.crbr_open_button).performClick();
		StartApp.settle();
		assertEquals(opens + 1, server.count("member/open"));
		// Static, so it is cleared to keep this number from later tests.
		AppConstants.phoneNum = null;
	}

	/** "Get more" under 新歌速递 asks for the list's next page by its id; the rows stay. */
	@Test
	public void newSongsGetMoreKeepsRows() throws Exception {
		// Page 0 of the recommend view is the 新歌速递 list.
		RecomTrackListView page = (RecomTrackListView) main.recommendView.pages.get(0);
		// Scrolled to the last item so the "获取更多" row is laid out for row() to find.
		page.listView.setSelection(page.listView.getCount() - 1);
		StartApp.settle();
		tapRow(page.listView, "获取更多");
		// start=12 equals the 12 tracks already loaded, so the asked-for page begins right after
		// them.
		assertTrue(RingServer.start().requests.toString().contains("&id=rec_new&start=12"));
		// Still 12 after settling: the rows already shown are neither dropped nor doubled.
		assertEquals(12, page.tracks.size());
	}

	/**
	 * Binding port 0 lets the system pick a free port; closing the socket leaves a known port with
	 * no listener, so every request from the app fails to connect. The base URL stays changed
	 * until RingServer.start() is called again, as albumStatePageRetriesOnTap does.
	 */
	static void serverDown() throws Exception {
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		com.quarolor.contacts.CacheCleaner.setBaseUrl("http://localhost:" + closed.getLocalPort() + "/");
	}

	/**
	 * Opens SearchResultView directly with a Config whose title holds the words, and returns only
	 * that view's texts.
	 */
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
		// 月光 matches a ring by 王菲 but not 春天, so the results are filtered rather than the whole
		// catalogue.
		assertTrue(texts.toString(), texts.contains("王菲") && !texts.contains("春天"));
		texts = search("无此铃声");
		assertTrue(texts.toString(), texts.contains("铃声") && !texts.contains("王菲"));
		serverDown();
		// With the server down the request fails and the network error text must stay on the page.
		texts = search("晴天");
		assertTrue(texts.toString(), texts.contains(activity.getString(R.string.network_error)));
	}

	/** A composed word ring is kept: previewing the same words plays it without composing again. */
	@Test
	public void wordRingComposedOnceThenPreviewed() throws Exception {
		RingServer server = RingServer.start();
		// Counted first, as the counter includes requests from earlier tests.
		int composed = server.count("crbt/compose");
		BaseView word = activity.openView(WordCreateView.class, new ViewParam("文字合成彩铃"));
		((EditText) word.findViewById(R.id.word_edit)).setText("你好");
		word.findViewById(R.id.word_button_submit).performClick();
		StartApp.settle();
		word.findViewById(R.id.word_button_play).performClick();
		StartApp.settle();
		// Submit composes once; play with the same words must reuse that result, so the count
		// rises by exactly one.
		assertEquals(composed + 1, server.count("crbt/compose"));
		assertTrue(server.requests.toString(), server.requests.toString().contains("audio/c"));
	}

	/** Clearing the cache, once confirmed in its dialog, empties the cache folder. */
	@Test
	public void clearCacheEmptiesCacheFolder() throws Exception {
		// createNewFile returns false if the file was already there, so the assert also proves it
		// is new.
		File cached = new File(AppConfig.cacheDir, "cover.png");
		assertTrue(cached.createNewFile());
		manage(R.id.manager_settings);
		current().findViewById(R.id.setting_clear_cache).performClick();
		StartApp.settle();
		// The clear row only opens a dialog; the file is still there until confirm().
		assertTrue(cached.exists());
		confirm();
		assertFalse(cached.exists());
	}

	/** Feedback without a contact is refused on the field; nothing reaches the server. */
	@Test
	public void feedbackWithEmptyFieldIsRefused() throws Exception {
		RingServer server = RingServer.start();
		// Counted first, so only feedback sent by this test would change the size.
		int sent = server.feedbacks.size();
		manage(R.id.manager_feedback);
		FeedbackView feedback = (FeedbackView) current();
		feedback.contentEdit.setText("铃声很好听");
		// Only the contact is empty while the content is filled, so the refusal must come from the
		// contact field.
		feedback.contactEdit.setText("");
		feedback.findViewById(R.id.feedback_giveup).performClick();
		StartApp.settle();
		assertEquals(sent, server.feedbacks.size());
		// The refusal keeps the feedback page on top and sets an error on the contact field.
		assertTrue(current() == feedback && feedback.contactEdit.getError() != null);
	}

	/**
	 * Taps the row's root_layout to open its menu, then the menu item with the given id, then
	 * confirms the dialog that follows; the row view is found once and reused, so the menu has to
	 * appear inside that same row.
	 */
	private void crbtAction(MyCrbtView view, String name, int menu) throws Exception {
		View cell = row(view.listView, name);
		cell.findViewById(R.id.root_layout).performClick();
		StartApp.settle();
		cell.findViewById(menu).performClick();
		StartApp.settle();
		confirm();
	}

	/**
	 * My ringback tones come from the server, each with its validity date; one is made the default, another
	 * deleted, and deleting the last leaves the empty page.
	 */
	@Test
	public void myCrbtSetsDefaultAndDeletes() throws Exception {
		RingServer server = RingServer.start();
		manage(R.id.manager_my_info);
		MyCrbtView view = (MyCrbtView) current();
		assertTrue(StartApp.texts(view).contains("2027年12月31日"));
		crbtAction(view, "故乡", R.id.menu_primary);
		for (Object info : view.crbtList.infos) {
			// Every entry is checked, so after 故乡 is made default only the info with ringId r08
			// may be selected.
			assertEquals(((CrbtInfo) info).ringId.equals("r08"), ((CrbtInfo) info).selected);
		}
		crbtAction(view, "远方", R.id.menu_delete);
		assertTrue(server.requests.toString(), server.requests.toString().contains("&mno_musicid=r08"));
		// The deletion reaches both the server (getMine no longer holds r03) and the list on
		// screen.
		assertFalse(server.getMine().contains("r03") || StartApp.texts(view).contains("远方"));
		// Deletes from the front and re-reads infos on each pass; each delete must shrink the list
		// or the loop never ends.
		while (!view.crbtList.infos.isEmpty()) {
			crbtAction(view, ((CrbtInfo) view.crbtList.infos.get(0)).name, R.id.menu_delete);
		}
		assertTrue(StartApp.texts(view).contains("您的炫铃库为空，请先去订购炫铃"));
	}

	/**
	 * A China Mobile user who orders on the 咪咕特级会员 page gets its member layout, and leaves it by the Back key;
	 * opened again as a member, by the title bar's arrow.
	 */
	@Test
	public void memberLeavesMiguPageByBack() throws Exception {
		RingServer server = RingServer.start();
		// Not paid at first, so the page opens with its order layout and the ok button.
		server.setPaid(false);
		// Set straight on the static field after start-up, so the manager row sees the China
		// Mobile user the javadoc names.
		AppConstants.imsi = "460001234567890";
		manage(R.id.manager_migoo);
		// Paid only once the page is open, so the order click finds the user a member.
		server.setPaid(true);
		current().findViewById(R.id.ok).performClick();
		StartApp.settle();
		// The member layout has no R.id.ok view, which findViewById shows as null.
		assertTrue(current() instanceof ColourRingPromoView && current().findViewById(R.id.ok) == null);
		activity.onBackPressed();
		StartApp.settle();
		assertTrue(current() == main && main.managerView.isClickable());
		manage(R.id.manager_migoo);
		// Child 0 of the title bar is taken as its back arrow.
		titleBar().getChildAt(0).performClick();
		StartApp.settle();
		assertTrue(current() == main && StartApp.texts(activity.getWindow().getDecorView()).contains("意见反馈"));
	}

	/**
	 * Builds a RecomSong from JSON with id, name, singer and price; only id and name differ
	 * between the favourites.
	 */
	private static RecomSong song(String id, String name) throws Exception {
		return new RecomSong(new JSONObject().put("id", id).put("name", name).put("singer", "林夕").put("price", "2.00"));
	}

	/**
	 * The favourites dialog lists collected rings and the rings played and stopped on their rows; a ticked row
	 * is deleted for good, and an emptied list's page goes when the other list is shown.
	 */
	@Test
	public void favoritesListAndDeleteTicked() throws Exception {
		TagHistoryManager tags = TagHistoryManager.getInstance();
		tags.addFavorite(song("f1", "收藏甲"));
		tags.addFavorite(song("f2", "收藏乙"));
		// Every source lasts 600000 ms, so a ring started by one tap is still playing when the
		// next tap comes.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
		View row = row(((RecomTrackListView) main.recommendView.pages.get(0)).listView, "春天");
		// Three taps, half a second of real time apart, on the 春天 row's progress icon; afterwards
		// 春天 must be in the recently played list.
		for (int tap = 0; tap < 3; tap++) {
			Thread.sleep(500);
			row.findViewById(R.id.track_progress_icon).performClick();
			StartApp.settle();
		}
		manage(R.id.manager_works);
		// The works row shows a dialog rather than a view, so every later lookup goes through the
		// latest dialog and its window.
		Dialog dialog = ShadowDialog.getLatestDialog();
		View window = dialog.getWindow().getDecorView();
		assertTrue(StartApp.texts(window).contains("收藏甲"));
		// The right tab shows the played list and the left the favourites, each hiding the other's
		// rows.
		dialog.findViewById(R.id.tab_right_button).performClick();
		StartApp.settle();
		assertTrue(StartApp.texts(window).contains("春天") && !StartApp.texts(window).contains("收藏甲"));
		dialog.findViewById(R.id.tab_left_button).performClick();
		dialog.findViewById(R.id.action_button).performClick();
		StartApp.settle();
		FavoriteView favorites = (FavoriteView) ((ViewGroup) dialog.findViewById(R.id.container)).getChildAt(0);
		row(favorites.listView, "收藏乙").findViewById(R.id.dm_check).performClick();
		dialog.findViewById(R.id.delete_button).performClick();
		StartApp.settle();
		assertTrue(StartApp.texts(window).contains("收藏甲") && !StartApp.texts(window).contains("收藏乙"));
		// The delete reaches TagHistoryManager, so f2 is gone from storage and not only from the
		// list.
		assertTrue(tags.hasTag("f1") && !tags.hasTag("f2"));
		dialog.findViewById(R.id.tab_right_button).performClick();
		dialog.findViewById(R.id.action_button).performClick();
		// R.id.checkBox is looked up in the dialog itself, not in a row.
		dialog.findViewById(R.id.checkBox).performClick();
		dialog.findViewById(R.id.delete_button).performClick();
		dialog.findViewById(R.id.tab_left_button).performClick();
		StartApp.settle();
		// With the played list emptied, showing favourites again must bring back its rows and drop
		// the empty-history text.
		assertTrue(StartApp.texts(window).contains("收藏甲") && !StartApp.texts(window).contains("最近暂无试听记录"));
	}

	/** The friends row, labelled for friends, opens the friends page; the works row the user's own rings. */
	@Test
	public void friendsRowOpensFriendsPage() throws Exception {
		showTab(4);
		// The label is read from inside manager_friend, so other text on the tab cannot satisfy
		// the check.
		assertTrue(StartApp.texts(main.managerView.findViewById(R.id.manager_friend)).contains("炫铃好友"));
		manage(R.id.manager_friend);
		assertTrue(current() instanceof FriendsView);
		activity.onBackPressed();
		// manager_gift is the row the javadoc calls works; it opens MyDiyView.
		manage(R.id.manager_gift);
		assertTrue(current() instanceof MyDiyView);
	}

	/** After the main view's release, a tab shown again comes over the tab shown last. */
	@Test
	public void tabShownAfterReleaseComesToTop() throws Exception {
		showTab(1);
		showTab(4);
		// Called on the live main view, and then a tab is shown again.
		main.release();
		showTab(1);
		// The re-shown tab must be clickable and the tab shown last before release must not be.
		assertTrue(main.assortmentView.isClickable() && !main.managerView.isClickable());
	}
}
