/*
 * Drives list rows through one ExpandManager that holds a single position and current view for the
 * expanded row or the playing player. Each test fills the items the manager reads and draws rows
 * with getView into the host's frame layout. It then taps, unfolds or rebinds them and checks the
 * manager's position, current view, progress and count. Fold and unfold run on timers, so settle
 * keeps running the main looper until a row reaches the expected state. The last tests bind cells
 * directly to album, favourite and gift-search data.
 */
package com.quarolor.ui.cell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarolor.R;
import com.quarolor.data.adapter.CellItem;
import com.quarolor.data.adapter.CrbtListEntry;
import com.quarolor.data.adapter.ExpandManager;
import com.quarolor.data.adapter.TrackCellData;
import com.quarolor.data.model.AlbumInfo;
import com.quarolor.model.DownloadedRing;
import com.quarolor.model.RecomSong;
import com.quarolor.model.RingInfo;
import com.quarolor.ui.view.FavoriteAdapter;
import com.quarolor.ui.view.FavoriteItem;
import com.quarolor.ui.widget.SmallPlayerView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

/**
 * The rows of one list share their ExpandManager: one row expanded, one row playing. List rows bound to the
 * items their lists hold, and tapped.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpandRowsTest {
	CellHost host;
	/**
	 * Each test adds its entries here after the manager has been built over this list.
	 */
	ArrayList items;
	ExpandManager manager;

	@Before
	public void setUp() {
		// setup() takes the activity through create and resume, so onCreate has built the list and
		// view manager before the manager is made.
		host = Robolectric.buildActivity(CellHost.class).setup().get();
		items = new ArrayList();
		manager = new ExpandManager(items, host);
	}

	public static JSONObject song(String id, String name) throws Exception {
		// Every song has the same singer, so only id and name tell the rows apart.
		return new JSONObject().put("id", id).put("name", name).put("singer", "周杰伦");
	}

	/** The row's view, shown in the host so that its players can post their states. */
	View row(int position) {
		// A null convertView asks for a new row rather than a recycled one.
		View row = manager.getView(position, null, host.list);
		host.list.addView(row);
		return row;
	}

	/** Waits on the fold/unfold timers until the row reaches the state. */
	static void settle(TrackCell cell, int expandState) throws Exception {
		// Up to 200 rounds of 20 ms, about four seconds, each followed by running pending
		// main-looper tasks. The loop stops early once the state matches. If it never matches, the
		// assert below reports the wrong state.
		for (int i = 0; i < 200 && cell.expandState != expandState; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		assertEquals(expandState, cell.expandState);
	}

	@Test
	public void onlyOneRowStaysExpandedAndAFoldedRowIsDrawnFolded() throws Exception {
		// Two track rows and then a ring row, all bound to the same manager.
		items.add(new CrbtListEntry(31, new TrackCellData(new RecomSong(song("1", "晴天")), manager)));
		items.add(new CrbtListEntry(31, new TrackCellData(new RecomSong(song("2", "稻香")), manager)));
		items.add(new CrbtListEntry(16, new CellItem(new RingInfo(song("3", "七里香")), manager)));
		TrackCell first = (TrackCell) row(0);
		TrackCell second = (TrackCell) row(1);

		// Unfolding row 0 makes it the manager's position and current view.
		first.unfold();
		settle(first, 1);
		assertEquals(0, manager.getPosition());
		assertSame(first, manager.getCurrent());

		// Unfolding a second row folds the first, so both rows are waited on.
		second.unfold();
		settle(second, 1);
		settle(first, 0);
		assertEquals(1, manager.getPosition());
		assertSame(second, manager.getCurrent());

		// a recycled view drawn for the expanded row comes out expanded, for another row folded
		assertEquals(1, ((TrackCell) manager.getView(1, first, host.list)).expandState);
		// The same recycled view rebound to row 0, which is not the manager's position, must come
		// out folded.
		assertEquals(0, ((TrackCell) manager.getView(0, first, host.list)).expandState);

		// folding a result row leaves no row expanded, row 0 included
		CrbtResultCell result = (CrbtResultCell) row(2);
		// A result row unfolds and folds through the same manager. Folding it leaves the position
		// at -1.
		result.unfold();
		settle(result, 1);
		result.fold();
		settle(result, 0);
		assertEquals(-1, manager.getPosition());
		// With the position at -1, row 0 redrawn stays folded even though it was expanded earlier
		// in this test.
		assertEquals(0, ((TrackCell) manager.getView(0, first, host.list)).expandState);
	}

	@Test
	public void onePlayerPlaysAtATimeAndASecondTapStopsIt() throws Exception {
		// Two rows of the same kind, each with a small player view found by its id.
		items.add(new CrbtListEntry(25, new CellItem(new RingInfo(song("1", "晴天")), manager)));
		items.add(new CrbtListEntry(25, new CellItem(new RingInfo(song("2", "稻香")), manager)));
		SmallPlayerView first = (SmallPlayerView) row(0).findViewById(R.id.smallPlayerView);
		SmallPlayerView second = (SmallPlayerView) row(1).findViewById(R.id.smallPlayerView);

		// A tap on an idle player makes its row the manager's position and that player the current
		// view.
		first.performClick();
		assertEquals(0, manager.getPosition());
		assertSame(first, manager.getCurrent());

		// The first player is put in state 2 and the looper runs. A tap on the second player must
		// then drop the first back to state 0 and move the position to row 1.
		first.setState(2);
		ShadowLooper.idleMainLooper();
		second.performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(0, first.getState());
		assertEquals(1, manager.getPosition());
		assertSame(second, manager.getCurrent());

		second.setState(2);
		ShadowLooper.idleMainLooper();
		// A second tap on the player in state 2 stops it and clears the position to -1.
		second.performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(0, second.getState());
		assertEquals(-1, manager.getPosition());
	}

	@Test
	public void aRowThatIsNotPlayingKeepsThePlayingRowsProgress() throws Exception {
		items.add(new CrbtListEntry(25, new CellItem(new RingInfo(song("2", "稻香").put("url", "2.wav")), manager)));
		View row = row(0);
		// The manager is set to another position, 5, with progress 40. Rebinding row 0, which is
		// not at that position, must leave the progress at 40 rather than resetting it.
		manager.setPosition(5);
		manager.setProgress(40);
		manager.getView(0, row, host.list);
		assertEquals(40, manager.getProgress());
	}

	@Test
	public void aConfirmedDeleteTakesTheRingOutOfItsList() throws Exception {
		DownloadedRing ring = new DownloadedRing(song("1", "晴天"));
		CrbtListEntry entry = new CrbtListEntry(24, new CellItem(ring, manager));
		items.add(entry);
		// onStart is called directly, as a confirmed delete would do. The entry must leave the
		// items, so the count drops from 1 to 0.
		new DeleteRingCallback(ring, manager, entry).onStart();
		assertEquals(0, manager.getCount());
	}

	static AlbumInfo album(String description) {
		AlbumInfo album = new AlbumInfo();
		album.name = "春日专题";
		album.description = description;
		return album;
	}

	@Test
	public void anAlbumWithADescriptionShowsItAfterOneWithout() {
		// the cell has no layout of its own: its three views, as onFinishInflate finds them
		AlbumCell cell = new AlbumCell(host, null);
		// The image id gets an ImageView, while title and subtitle get TextViews.
		for (int id : new int[] { R.id.title, R.id.subtitle, R.id.image }) {
			View child = id == R.id.image ? new ImageView(host) : new TextView(host);
			child.setId(id);
			cell.addView(child);
		}
		cell.onFinishInflate();
		View subtitle = cell.findViewById(R.id.subtitle);
		// An album with an empty description is bound first and one with text second. The text
		// case must leave the subtitle visible, whatever the earlier bind set.
		cell.bind(album(""), 0);
		cell.bind(album("春天的歌"), 1);
		assertEquals(View.VISIBLE, subtitle.getVisibility());
		// The same sequence with each album wrapped in a list entry must end the same way.
		cell.bind(new CrbtListEntry(6, album("")), 0);
		cell.bind(new CrbtListEntry(6, album("春天的歌")), 1);
		assertEquals(View.VISIBLE, subtitle.getVisibility());
	}

	@Test
	public void theListenCountOfATrackWithoutRingbackToneTakesNoTap() throws Exception {
		RecomSong track = new RecomSong(song("1", "晴天").put("count", 12));
		items.add(new CrbtListEntry(31, new TrackCellData(track, manager)));
		View row = manager.getView(0, null, host.list);
		// performClick returns false when no click listener is called, so the listen count of this
		// track must have no listener.
		assertFalse(row.findViewById(R.id.track_expand_buy_count).performClick());
	}

	/** A song's row drawn again for a ringtone offers no order, on its button or its listen count. */
	@Test
	public void aSongRowRecycledForARingtoneOffersNoOrder() throws Exception {
		items.add(new CrbtListEntry(16, new CellItem(new RingInfo(song("1", "晴天")), manager)));
		items.add(new CrbtListEntry(17, new CellItem(new DownloadedRing(song("2", "稻香").put("count", 30)), manager)));
		// Row 0 is drawn first and passed as convertView for row 1, so row 1 is bound onto a
		// recycled view of the other kind.
		View row = manager.getView(1, manager.getView(0, null, host.list), host.list);
		assertEquals(View.GONE, row.findViewById(R.id.track_expand_trial).getVisibility());
		assertFalse(row.findViewById(R.id.track_expand_buy_count).performClick());
	}

	/** A favourite song without a ringtone record is listed, and its buy button orders nothing. */
	@Test
	public void aFavouriteWithoutRingbackToneIsListed() throws Exception {
		FavoriteItem item = new FavoriteItem();
		item.ring = new RecomSong(song("1", "晴天").put("singer", ""));
		item.owner = new FavoriteAdapter(null);
		CollectCrbtCell cell = (CollectCrbtCell) LayoutInflater.from(host).inflate(R.layout.adview, null);
		cell.bind(item, 0);
		assertEquals("晴天", ((TextView) cell.findViewById(R.id.title)).getText().toString());
		// Reset to 0 so that a click time stored by an earlier test does not carry over into this
		// tap.
		CollectCrbtCell.lastClickTime = 0;
		// Nothing is asserted after this click; the test passes as long as the tap throws nothing.
		cell.findViewById(R.id.buy_button).performClick();
	}

	/** A recommended song in a friend's gift search previews its own audio, whatever its album. */
	@Test
	public void aRecommendedSongWithoutAlbumCanBePreviewedInTheGiftSearch() throws Exception {
		RecomSong recom = new RecomSong(song("1", "晴天").put("url", "1.wav"));
		items.add(new CrbtListEntry(30, new CellItem(recom, manager)));
		View row = manager.getView(0, null, host.list);
		// The preview player must be shown for this song even though it carries no album data.
		assertEquals(View.VISIBLE, row.findViewById(R.id.smallPlayerView).getVisibility());
	}
}
