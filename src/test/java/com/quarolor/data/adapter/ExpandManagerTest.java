/*
 * Checks ExpandManager, the adapter that turns typed CrbtListEntry rows into cells. One test
 * builds a row of each type and checks that each one gets its own cell class and shows its entry's
 * title. The other test checks that clear and setItems change what the adapter shows without
 * changing the caller's list. Each test starts from a fresh CellHost activity and an empty list
 * that the manager wraps.
 */
package com.quarolor.data.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.quarolor.R;
import com.quarolor.model.CrbtInfo;
import com.quarolor.model.RecomSong;
import com.quarolor.model.RingInfo;
import com.quarolor.ui.cell.BlankCell;
import com.quarolor.ui.cell.CellHost;
import com.quarolor.ui.cell.ExpandRowsTest;
import com.quarolor.ui.cell.CrbtResultCell;
import com.quarolor.ui.cell.CrbtSendSearchResultCell;
import com.quarolor.ui.cell.CrbtSetCell;
import com.quarolor.ui.cell.GetMoreCell;
import com.quarolor.ui.cell.RingToneTrackCell;
import com.quarolor.ui.cell.SearchResultGenreCell;
import com.quarolor.ui.cell.TrackCell;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ExpandManagerTest {
	CellHost host;
	ArrayList items;
	ExpandManager manager;

	@Before
	public void setUp() {
		host = Robolectric.buildActivity(CellHost.class).setup().get();
		items = new ArrayList();
		// The manager gets the same list object, so items added later in a test show up without
		// another setItems call.
		manager = new ExpandManager(items, host);
	}

	/**
	 * Passing a null convertView makes the adapter inflate a new cell every time, so the cast in
	 * each assertion sees the real cell class.
	 */
	View row(int position) {
		return manager.getView(position, null, host.list);
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void eachTypeGetsItsCellBoundToTheEntry() throws Exception {
		// Each entry pairs a type number with its data. The casts below throw ClassCastException
		// if a type maps to the wrong cell.
		items.add(new CrbtListEntry(1, new TrackCellData(new RecomSong(ExpandRowsTest.song("1", "晴天")), manager)));
		items.add(new CrbtListEntry(31, new TrackCellData(new RecomSong(ExpandRowsTest.song("2", "稻香")), manager)));
		items.add(new CrbtListEntry(10, "获取更多"));
		items.add(new CrbtListEntry(18, "彩铃"));
		// Type 27 carries bare data and is expected to give a BlankCell.
		items.add(new CrbtListEntry(27, new Object()));
		items.add(new CrbtListEntry(25, new CellItem(new RingInfo(ExpandRowsTest.song("3", "七里香")), manager)));
		items.add(new CrbtListEntry(16, new CellItem(new RingInfo(ExpandRowsTest.song("4", "简单爱")), manager)));
		items.add(new CrbtListEntry(23, new CrbtItem(new CrbtInfo(ExpandRowsTest.song("5", "夜曲")), null, manager)));

		// getItemViewType returns the entry's own type number, here 31, not an index into a list
		// of types.
		assertEquals(31, manager.getItemViewType(1));
		assertEquals("晴天", text((RingToneTrackCell) row(0), R.id.title));
		assertEquals("稻香", text((TrackCell) row(1), R.id.track_expand_title));
		assertEquals("获取更多", text((GetMoreCell) row(2), R.id.title));
		assertEquals("彩铃", text((SearchResultGenreCell) row(3), R.id.title));
		assertTrue(row(4) instanceof BlankCell);
		assertEquals("七里香", text((CrbtSendSearchResultCell) row(5), R.id.title));
		assertEquals("简单爱", text((CrbtResultCell) row(6), R.id.track_expand_title));
		assertEquals("夜曲", text((CrbtSetCell) row(7), R.id.title));
	}

	@Test
	public void clearLeavesTheScreensListAndSetItemsShowsIt() {
		items.add(new CrbtListEntry(27, null));
		assertEquals(1, manager.getCount());
		manager.setPosition(0);
		// clear drops only the adapter's view of the data: the count becomes 0 but items still
		// holds its one entry.
		manager.clear();
		assertEquals(0, manager.getCount());
		assertEquals(1, items.size());
		manager.setItems(items);
		assertEquals(1, manager.getCount());
		// Collapsing resets the position chosen above to -1 and leaves no current entry.
		manager.setExpanded(false);
		assertEquals(-1, manager.getPosition());
		assertNull(manager.getCurrent());
	}

}
