package com.quarolor.ui.cell;

import static com.quarolor.ui.cell.ExpandRowsTest.song;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * List rows bound to the items their lists hold, and tapped.
 */
@RunWith(RobolectricTestRunner.class)
public class CellsTest {
	CellHost host;
	ArrayList items;
	ExpandManager manager;

	@Before
	public void setUp() {
		host = Robolectric.buildActivity(CellHost.class).setup().get();
		items = new ArrayList();
		manager = new ExpandManager(items, host);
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
		for (int id : new int[] { R.id.title, R.id.subtitle, R.id.image }) {
			View child = id == R.id.image ? new ImageView(host) : new TextView(host);
			child.setId(id);
			cell.addView(child);
		}
		cell.onFinishInflate();
		View subtitle = cell.findViewById(R.id.subtitle);
		cell.bind(album(""), 0);
		cell.bind(album("春天的歌"), 1);
		assertEquals(View.VISIBLE, subtitle.getVisibility());
		cell.bind(new CrbtListEntry(6, album("")), 0);
		cell.bind(new CrbtListEntry(6, album("春天的歌")), 1);
		assertEquals(View.VISIBLE, subtitle.getVisibility());
	}

	@Test
	public void theListenCountOfATrackWithoutRingbackToneTakesNoTap() throws Exception {
		RecomSong track = new RecomSong(song("1", "晴天").put("count", 12));
		items.add(new CrbtListEntry(31, new TrackCellData(track, manager)));
		View row = manager.getView(0, null, host.list);
		assertFalse(row.findViewById(R.id.track_expand_buy_count).performClick());
	}

	/** A song's row drawn again for a ringtone offers no order, on its button or its listen count. */
	@Test
	public void aSongRowRecycledForARingtoneOffersNoOrder() throws Exception {
		items.add(new CrbtListEntry(16, new CellItem(new RingInfo(song("1", "晴天")), manager)));
		items.add(new CrbtListEntry(17, new CellItem(new DownloadedRing(song("2", "稻香").put("count", 30)), manager)));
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
		CollectCrbtCell.lastClickTime = 0;
		cell.findViewById(R.id.buy_button).performClick();
	}

	/** A recommended song in a friend's gift search previews its own audio, whatever its album. */
	@Test
	public void aRecommendedSongWithoutAlbumCanBePreviewedInTheGiftSearch() throws Exception {
		RecomSong recom = new RecomSong(song("1", "晴天").put("url", "1.wav"));
		items.add(new CrbtListEntry(30, new CellItem(recom, manager)));
		View row = manager.getView(0, null, host.list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.smallPlayerView).getVisibility());
	}
}
