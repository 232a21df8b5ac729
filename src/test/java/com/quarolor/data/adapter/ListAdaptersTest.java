/*
 * Checks the smaller list adapters, each with hand-built data and a CellHost activity. It covers
 * the paging "more" row, single and multiple choice rows, the two subject cell kinds, local song
 * rows and the ticker's endless wrap. The last test runs the whole app against RingServer and
 * checks that clicking the more row asks for the next page. That request keeps the same path
 * parameters as the first page.
 */
package com.quarolor.data.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garvolio.ring.RMainActivity;
import com.garvolio.ring.StartApp;
import com.quarolor.R;
import com.quarolor.model.CellItem;
import com.quarolor.model.LocalSong;
import com.quarolor.model.Pair;
import com.quarolor.model.Playlist;
import com.quarolor.ui.cell.CellHost;
import com.quarolor.ui.cell.DialogMulitCell;
import com.quarolor.ui.cell.DialogSingleCell;
import com.quarolor.ui.cell.GenreCell;
import com.quarolor.ui.cell.GetMoreCell;
import com.quarolor.ui.cell.RingAudioMediaCell;
import com.quarolor.ui.cell.RingToneReComeAreaCell;
import com.quarolor.ui.cell.RingtonePlaylistCell;
import com.quarolor.ui.util.ViewParam;
import com.quarolor.ui.view.FindListView;
import com.quarolor.stub.RingServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ListAdaptersTest {
	CellHost host;

	@Before
	public void setUp() {
		host = Robolectric.buildActivity(CellHost.class).setup().get();
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void categoryNodesEndInAMoreRowOnlyWhileSomeAreMissing() throws Exception {
		ArrayList nodes = new ArrayList();
		nodes.add(new CellItem(new JSONObject().put("id", "9").put("name", "流行")));
		nodes.add(new CellItem(new JSONObject().put("id", "10").put("name", "摇滚")));
		// ResultAdapter adds one trailing row while its item count is below the total.
		ResultAdapter adapter = new ResultAdapter(host);
		adapter.setItems(nodes);
		adapter.setTotal(5);

		// 2 nodes with a total of 5 gives 2 rows plus the more row, so a count of 3. That row, at
		// index 2, has view type 1.
		assertEquals(3, adapter.getCount());
		assertEquals(1, adapter.getItemViewType(2));
		assertEquals("摇滚", text((GenreCell) adapter.getView(1, null, host.list), R.id.title));
		assertTrue(adapter.getView(2, null, host.list) instanceof GetMoreCell);

		// Once the total equals the items held, the extra row goes away and every row is type 0.
		adapter.setTotal(2);
		assertEquals(2, adapter.getCount());
		assertEquals(0, adapter.getItemViewType(1));
	}

	@Test
	public void choiceRowsPickOneWithoutButtonsAndSeveralWithThem() {
		ArrayList rows = new ArrayList();
		rows.add(new String[] { "北京" });
		// Each row is a String array, and the title cell shows element 0.
		rows.add(new String[] { "上海", "" });
		SelectAdapter adapter = new SelectAdapter(host, rows);
		adapter.select(0);
		// Without the button row, choosing is single: selecting row 1 clears row 0.
		adapter.select(1);
		assertFalse(adapter.isSelected(0));
		assertTrue(adapter.isSelected(1));
		assertEquals("北京", text((DialogSingleCell) adapter.getView(0, null, host.list), R.id.title));

		// With the button row shown, choices add up, and deselect removes one without touching the
		// others.
		adapter.setButtonRowVisible(true);
		adapter.select(0);
		assertTrue(adapter.isSelected(0) && adapter.isSelected(1));
		adapter.deselect(1);
		assertFalse(adapter.isSelected(1));
		assertTrue(adapter.getView(1, null, host.list) instanceof DialogMulitCell);
	}

	@Test
	public void subjectPlaylistsAndLocalSongsGetTheirCells() throws Exception {
		JSONObject topic = new JSONObject().put("self", new JSONObject().put("treenode", new JSONObject().put("name", "热歌")))
				.put("childs", new JSONArray().put(new JSONObject().put("id", "1").put("name", "晴天")));
		ArrayList pairs = new ArrayList();
		// The Pair's first value picks the cell: 1 gives the recommend-area cell and 2 gives the
		// playlist cell. Both take their title from self.treenode.name.
		pairs.add(new Pair(1, new Playlist(topic)));
		pairs.add(new Pair(2, new Playlist(topic)));
		SubjectAdapter subjects = new SubjectAdapter(pairs, host);
		assertEquals("热歌", text((RingToneReComeAreaCell) subjects.getView(0, null, host.list), R.id.title_text));
		assertEquals("热歌", text((RingtonePlaylistCell) subjects.getView(1, null, host.list), R.id.title));

		LocalSong song = new LocalSong();
		song.title = "闹钟";
		song.path = "/mnt/sdcard/ring/a.mp3";
		ArrayList songs = new ArrayList();
		songs.add(song);
		LocalMusicAdapter local = new LocalMusicAdapter(host, null);
		local.setItems(songs);
		View row = local.getView(0, null, host.list);
		assertTrue(row instanceof RingAudioMediaCell);
		assertEquals("闹钟", text(row, R.id.common_list_title_text));
		// The shown path drops the "/mnt/sdcard" prefix of the stored path.
		assertEquals("/ring/a.mp3", text(row, R.id.music_path));
	}

	@Test
	public void tickerPositionsWrapRoundItsPictures() {
		ArrayList pictures = new ArrayList();
		pictures.add(new CrbtListEntry(3, null));
		pictures.add(new CrbtListEntry(7, null));
		TickerAdapter adapter = new TickerAdapter(pictures, host, 100);
		// With two or more pictures the count is Integer.MAX_VALUE, so the pager never reaches an
		// end. Position 5 maps to 5 % 2 = 1.
		assertEquals(Integer.MAX_VALUE, adapter.getCount());
		assertEquals(pictures.get(1), adapter.getItem(5));
		pictures.remove(1);
		// With one picture left the count is plain 1, so a single picture does not wrap.
		assertEquals(1, adapter.getCount());
	}

	@Test
	public void getMoreRowAsksForTheNextPage() throws Exception {
		RingServer server = RingServer.start();
		RMainActivity activity = Robolectric.buildActivity(RMainActivity.class).setup().get();
		ViewParam param = new ViewParam("全部铃声");
		// The node id and type come from the server's tree, and path L5 is sent as the quality
		// parameter.
		param.data = new CellItem(new JSONObject().put("id", "c_all").put("type", "vt"));
		param.path = "L5";
		ListView list = (ListView) activity.openView(FindListView.class, param).findViewById(R.id.listView);
		StartApp.settle();
		// 30 of the node's 31 entries, then the "get more" row
		int more = list.getHeaderViewsCount() + 30;
		assertEquals(more + 1, list.getAdapter().getCount());
		assertTrue(list.getAdapter().getView(more, null, list) instanceof GetMoreCell);
		// Clicking the more row is what starts the second request.
		list.performItemClick(null, more, 0);
		StartApp.settle();
		String asked = server.requests.get(server.requests.size() - 1);
		// The first page asked for 30 rows at start 0. The next asks from start 30 with count 100.
		assertTrue(asked, asked.startsWith("ring/tree") && asked.contains("id=c_all&start=30"));
		// both pages carry the path built on the way down
		assertTrue(asked.contains("quality=L5") && server.requests.contains(asked.replace("start=30", "start=0").replace("count=100", "count=30")));
		// The node holds 31 entries, so the second page adds just one row. That row takes the more
		// row's place, and with all 31 shown the adapter adds no more row, so the count stays more
		// + 1.
		assertEquals(more + 1, list.getAdapter().getCount());
		assertEquals(0, list.getAdapter().getItemViewType(more));
	}
}
