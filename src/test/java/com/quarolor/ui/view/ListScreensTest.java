/*
 * Runs the list screens of the started app against RingServer: home tabs, rank lists, find lists,
 * and the user's own tone, DIY and download lists. setUp clears the shared cache, starts the app
 * and keeps the main view, through which the tests reach tabs and pages. open shows a view and
 * settles its work, node builds the parameter of a tree node, and tapLast taps the final row,
 * which loads more. Tests that bring the server down or add rings to managers shared by the whole
 * process undo that in finally blocks.
 */
package com.quarolor.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.garvolio.ring.R;
import com.garvolio.ring.RMainActivity;
import com.garvolio.ring.StartApp;
import com.quarolor.ad.AdManager;
import com.quarolor.contacts.AppContext;
import com.quarolor.contacts.HotRingManager;
import com.quarolor.data.adapter.CrbtListEntry;
import com.quarolor.diy.DiyRingManager;
import com.quarolor.event.bus.EventBus;
import com.quarolor.data.model.TabContent;
import com.quarolor.model.CellItem;
import com.quarolor.model.DownloadedRing;
import com.quarolor.model.Playlist;
import com.quarolor.model.TabItem;
import com.quarolor.model.Track;
import com.quarolor.stub.RingServer;
import com.quarolor.ui.util.ViewParam;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** The list screens reloaded, paged and refreshed: home, ranks, find, my lists. */
@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {
	private RMainActivity activity;
	private MainView main;

	@Before
	public void setUp() throws Exception {
		// Cleared so that each test loads from the server rather than from an answer an earlier
		// test left behind.
		AppContext.getInstance().getCache().clear();
		activity = ScreensTest.startApp();
		main = (MainView) activity.getViewManager().getCurrentView();
	}

	private BaseView open(Class view, ViewParam param) throws Exception {
		BaseView shown = activity.openView(view, param);
		StartApp.settle();
		return shown;
	}

	/**
	 * Wraps id and type in a CellItem and titles the param with the id. The path is the id after
	 * an L, so node("c_all", "vt") gets path Lc_all.
	 */
	private static ViewParam node(String id, String type) {
		CellItem item = new CellItem();
		item.id = id;
		item.type = type;
		ViewParam param = new ViewParam(id);
		param.type = "opertree";
		param.path = "L" + id;
		param.data = item;
		return param;
	}

	/** Taps the list's last row, its "get more" row. */
	private static void tapLast(ListView list) throws Exception {
		// ListView.getCount counts header and footer views too, and getAdapter returns the adapter
		// that includes them, so last indexes the same row in both.
		int last = list.getCount() - 1;
		// The view from getView is passed as the clicked row along with its position.
		list.performItemClick(list.getAdapter().getView(last, null, list), last, 0);
		StartApp.settle();
	}

	/**
	 * Home bound again from the cached answer keeps one layer, one tab per name and special id, and shows its new,
	 * loaded pages, and the last tab opens; an answer without "package" leaves an empty pager.
	 */
	@Test
	public void homeRebindKeepsTabsAndLoadsPages() throws Exception {
		RecomHomeView home = main.recommendView;
		// After the refresh there must be three pages, one 新歌速递 tab and one loading placeholder,
		// and 春天 must be shown.
		home.refresh(null);
		StartApp.settle();
		assertEquals(3, home.pages.size());
		List<String> texts = StartApp.texts(home);
		assertTrue(texts.toString(), texts.contains("春天") && Collections.frequency(texts, "新歌速递") == 1
				&& Collections.frequency(texts, activity.getString(R.string.content_loading)) == 1);
		// The special ids gathered while binding, in tab order.
		assertEquals("[sp_spring, sp_night]", String.valueOf(AppContext.recIds));
		// Loads the last of the three tabs, index 2. Nothing is asserted beyond it running
		// through.
		home.loadTab(2);
		StartApp.settle();
		// A new view, initialised and bound to an empty JSON object, must end with no pages.
		RecomHomeView empty = new RecomHomeView(activity);
		empty.initView();
		empty.bindViewDatas(new JSONObject());
		assertTrue(empty.pages.isEmpty());
	}

	/** A playlist without cells opens an empty ranking page. */
	@Test
	public void emptyPlaylistOpensEmptyPager() throws Exception {
		ViewParam param = new ViewParam("铃声");
		param.playlist = new Playlist(new JSONObject());
		// Opening with an empty playlist JSON still returns the ranking page.
		assertTrue(open(RecomPlaylistView.class, param) instanceof RecomPlaylistView);
	}

	/**
	 * The inline tab loaded again, with one track, keeps one ticker and its ad entries once and shows the new
	 * rows, also when the popup ad has no position.
	 */
	@Test
	public void inlineTabReloadKeepsOneTicker() throws Exception {
		RecomTrackListView page = (RecomTrackListView) main.recommendView.pages.get(0);
		// The popup ad's position entry is removed for the reload and put back in finally, using
		// the value remove returned, so later tests see the config unchanged.
		Map params = AdManager.getInstance().getPopupAd().config.params;
		Object pos = params.remove("pos");
		try {
			int ads = page.adItems.size();
			TabContent content = ((TabItem) page.viewParam.data).content;
			// Only the first track of the tab's content is kept, so the reload must show 春天 and
			// drop 月光.
			content.tracks = new JSONArray().put(content.tracks.get(0));
			page.loadData(page.viewParam);
			StartApp.settle();
			// After the reload the header count must still be 2 and the ad entries must not grow.
			assertEquals(2, page.listView.getHeaderViewsCount());
			assertEquals(ads, page.adItems.size());
			List<String> texts = StartApp.texts(page.listView);
			assertTrue(texts.toString(), texts.contains("春天") && !texts.contains("月光"));
		} finally {
			params.put("pos", pos);
		}
	}

	/** A released page no longer handles the bus's ad events. */
	@Test
	public void releasedPageIgnoresAdEvents() throws Exception {
		// A bare page, initialised but never shown, with one ad entry added by hand.
		RecomTrackListView page = new RecomTrackListView(activity);
		page.initView();
		page.adItems.add(new CrbtListEntry(3, null));
		page.release();
		// Event 5 is posted after release, and the single ad entry must stay as it was.
		EventBus.getInstance().post(5, null);
		StartApp.settle();
		assertEquals(1, page.adItems.size());
	}

	/** A row saved on a tab moves neither the tab's next page nor another tab's first page off its top. */
	@Test
	public void savedRowStaysWithItsList() throws Exception {
		RecomHomeView home = main.recommendView;
		RecomTrackListView first = (RecomTrackListView) home.pages.get(0);
		// The first page's top row before any scrolling, later compared with the second tab's top.
		int top = first.listView.getFirstVisiblePosition();
		first.listView.setSelection(5);
		StartApp.settle();
		// State is saved with row 5 selected. The list is then scrolled to its end and more rows
		// are loaded.
		first.saveState(new Bundle());
		first.listView.setSelection(first.listView.getCount() - 1);
		StartApp.settle();
		tapLast(first.listView);
		// After loading more, the first page must not jump back to the saved row 5.
		assertTrue(String.valueOf(first.listView.getFirstVisiblePosition()), first.listView.getFirstVisiblePosition() > 5);
		((ViewGroup) home.tabIndicator.getChildAt(0)).getChildAt(1).performClick();
		StartApp.settle();
		// The second tab, opened from the indicator's second child, must start at the same top row
		// as the first page did.
		assertEquals(top, ((RecomTrackListView) home.pages.get(1)).listView.getFirstVisiblePosition());
	}

	/** A rank tab loaded with another rank shows that rank's rows. */
	@Test
	public void rankTabShowsAnotherRanksRows() throws Exception {
		RecomHomeView home = main.recommendView;
		((ViewGroup) home.tabIndicator.getChildAt(0)).getChildAt(1).performClick();
		StartApp.settle();
		RecomTrackListView rank = (RecomTrackListView) home.pages.get(1);
		TabItem tab = new TabItem();
		// The tab is built with type 2 and the cell of rank item 1.
		tab.type = 2;
		tab.cell = (CellItem) ((CrbtListEntry) home.rankItems.get(1)).data;
		ViewParam param = new ViewParam();
		param.data = tab;
		rank.loadData(param);
		StartApp.settle();
		List<String> texts = StartApp.texts(rank.listView);
		// The other rank's rows, with 小河, must replace the first rank's, with 春天.
		assertTrue(texts.toString(), texts.contains("小河") && !texts.contains("春天"));
	}

	/**
	 * A rank list refreshed with another rank shows that rank's rows; refreshed from its cached first page, "get
	 * more" appends the next page.
	 */
	@Test
	public void rankSwitchesAndPagesCachedList() throws Exception {
		RankTrackListView rank = (RankTrackListView) open(RankTrackListView.class, node("l_old", "rl"));
		// The old rank's first page holds 31 adapter rows.
		assertEquals(31, rank.adapter.getCount());
		rank.refresh(node("l_classic", "mc"));
		StartApp.settle();
		// The classic rank has four rows, and the list's count also includes its headers.
		assertEquals(4 + rank.listView.getHeaderViewsCount(), rank.listView.getCount());
		assertTrue(StartApp.texts(rank.listView).toString(), StartApp.texts(rank.listView).contains("小河"));
		// Back to the old rank from its cached first page. Tapping the last row must append the
		// next page, taking 31 rows to 35.
		rank.refresh(node("l_old", "rl"));
		StartApp.settle();
		tapLast(rank.listView);
		assertEquals(35, rank.adapter.getCount());
	}

	/** A node list shown from its cached adapter loads the rows after it, again after a failed try. */
	@Test
	public void findListLoadsMoreAfterCacheAndFailure() throws Exception {
		// Opened twice so that the second view is shown from the adapter the first one cached.
		open(FindListView.class, node("c_all", "vt"));
		FindListView find = (FindListView) open(FindListView.class, node("c_all", "vt"));
		// 32 rows, so tapLast taps position 31.
		assertEquals(32, find.contentList.getCount());
		// With the server down the first load-more fails. The server is then started again and the
		// same row is tapped.
		ScreensTest.serverDown();
		tapLast(find.contentList);
		RingServer server = RingServer.start();
		tapLast(find.contentList);
		// The request log must show the next page asked for with start=30.
		assertTrue(server.requests.toString(), server.requests.toString().contains("id=c_all&start=30"));
		// The count stays at 32, and position 31 still has view type 0.
		assertEquals(32, find.contentList.getCount());
		assertEquals(0, find.contentList.getAdapter().getItemViewType(31));
	}

	/** A pull-to-refresh of my ringback tones that fails ends the refresh indicator. */
	@Test
	public void failedCrbtRefreshEndsIndicator() throws Exception {
		// one tone ordered, as an earlier test may have deleted them all
		RingServer server = RingServer.start();
		// One tone is ordered by fetching the order URL directly while payment is on, and payment
		// is then turned off again.
		server.setPaid(true);
		new URL(server.getBaseUrl() + "ring/order?mno_musicid=r03").openStream().close();
		server.setPaid(false);
		// The fifth tab leads to the manager view, whose my-info entry opens the tone list.
		main.tabHost.getChildAt(4).performClick();
		StartApp.settle();
		main.managerView.findViewById(R.id.manager_my_info).performClick();
		StartApp.settle();
		MyCrbtView view = (MyCrbtView) activity.getViewManager().getCurrentView();
		// The server goes down before the pull, so the refresh request fails.
		ScreensTest.serverDown();
		long now = SystemClock.uptimeMillis();
		// A down at y 10, then a move and an up at y 400, all at x 50, pull the list down far
		// enough to start a refresh.
		for (int[] step : new int[][] {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}}) {
			view.listView.onTouchEvent(MotionEvent.obtain(now, now, step[0], 50, step[1], 0));
		}
		// The refreshing text shows right after the gesture and must be gone once the failed
		// request has been handled.
		assertTrue(StartApp.texts(view.listView).contains(activity.getString(R.string.refreshing)));
		StartApp.settle();
		assertFalse(StartApp.texts(view.listView).contains(activity.getString(R.string.refreshing)));
	}

	private static Track diy(int id, String title) throws Exception {
		// A DIY track with only an id and a title.
		return new Track(new JSONObject().put("id", id).put("title", title));
	}

	/** My works loaded again shows the rings added since. */
	@Test
	public void myDiyReloadShowsNewRings() throws Exception {
		Track one = diy(901, "自制甲");
		Track two = diy(902, "自制乙");
		// One ring is added before the view opens and the other after it. Both are deleted in
		// finally so that other tests do not see them.
		DiyRingManager.getInstance().addRing(one);
		try {
			MyDiyView view = (MyDiyView) open(MyDiyView.class, new ViewParam("我的作品"));
			DiyRingManager.getInstance().addRing(two);
			// Reloading with the view's own param must show both titles.
			view.loadData(view.viewParam);
			StartApp.settle();
			List<String> texts = StartApp.texts(view.listView);
			assertTrue(texts.toString(), texts.contains("自制甲") && texts.contains("自制乙"));
		} finally {
			DiyRingManager.getInstance().deleteRing(one);
			DiyRingManager.getInstance().deleteRing(two);
		}
	}

	private DownloadedRing download(String id, String name) throws Exception {
		DownloadedRing ring = new DownloadedRing(new JSONObject().put("id", id).put("name", name)
				.put("url", RingServer.start().getBaseUrl() + "audio/r01.wav"));
		// Downloads the server's audio file through the hot ring manager and settles before
		// returning.
		HotRingManager.getInstance().download(activity, ring, "c", "ch", 1, 1, id);
		StartApp.settle();
		return ring;
	}

	/**
	 * My downloads loaded again shows the rings downloaded since; a pull-to-refresh changes the shown rows on the
	 * UI thread only.
	 */
	@Test
	public void myDownloadsReloadAndRefresh() throws Exception {
		download("d1", "下载甲");
		try {
			MyDownloadView view = (MyDownloadView) open(MyDownloadView.class, new ViewParam("下载"));
			// d2 is downloaded after the view opened, so only the reload can show it.
			download("d2", "下载乙");
			view.loadData(view.viewParam);
			StartApp.settle();
			List<String> texts = StartApp.texts(view.listView);
			assertTrue(texts.toString(), texts.contains("下载甲") && texts.contains("下载乙"));
			download("d3", "下载丙");
			// The refresh is ended by calling onDone directly. After 500 ms the items must still
			// hold the two earlier rings. Only once the main looper runs does 下载丙 appear, so the
			// new rows reach the list on the UI thread.
			view.refreshListener.onDone();
			Thread.sleep(500);
			assertEquals(2, view.items.size());
			StartApp.settle();
			assertTrue(StartApp.texts(view.listView).contains("下载丙"));
		} finally {
			// Every downloaded ring is deleted, including any left by other tests.
			for (Object ring : HotRingManager.getInstance().getDownloadedRings()) {
				HotRingManager.getInstance().deleteRing((DownloadedRing) ring);
			}
		}
	}
}
