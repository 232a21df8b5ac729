/*
 * Robolectric test of ContactAdapter wrapped in PinnedHeaderAdapter, hosted by CellHost. The list
 * has three rows: two type 6 contacts under A and B, and one type 7 row under B whose request is a
 * RequestParams. The test checks which cell each row type yields, the mapping from section to row,
 * the header text bound for a row, and that invalidation on the inner adapter reaches the
 * wrapper's observers.
 */
package com.quarolor.adapter.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.quarolor.R;
import com.quarolor.contacts.ContactInfo;
import com.quarolor.crbt.RequestParams;
import com.quarolor.ui.cell.CellHost;
import com.quarolor.ui.cell.ContactChoiceCell;
import com.quarolor.ui.cell.FriendCell;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ContactAdapterTest {

	@Test
	public void rowsAreGroupedUnderTheirLetterWithThePinnedHeaderShowingIt() {
		CellHost host = Robolectric.buildActivity(CellHost.class).setup().get();
		ArrayList rows = new ArrayList();
		rows.add(new ContactItem(6, new ContactInfo("Ann", "13800000001"), "A"));
		rows.add(new ContactItem(6, new ContactInfo("Bob", "13800000002"), "B"));
		RequestParams target = new RequestParams();
		target.request = new ContactInfo("Ben", "13800000003");
		rows.add(new ContactItem(7, target, "B"));
		ContactAdapter contacts = new ContactAdapter(rows, host);
		PinnedHeaderAdapter sections = new PinnedHeaderAdapter(LayoutInflater.from(host), contacts);

		// Type 6 rows give a FriendCell and the type 7 row gives a ContactChoiceCell.
		assertTrue(sections.getView(0, null, host.list) instanceof FriendCell);
		assertTrue(sections.getView(2, null, host.list) instanceof ContactChoiceCell);
		// R.array.letters starts "#", "A", "B"
		assertEquals(1, sections.getPositionForSection(2));
		assertEquals(-1, sections.getPositionForSection(3));
		assertEquals(2, sections.getItemType(0));
		assertEquals(1, sections.getItemType(1));
		assertEquals(0, sections.getItemType(3));

		TextView header = new TextView(host);
		// The header gets id title_text so bindView can write into it the letter of row 2, which
		// sits under B.
		header.setId(R.id.title_text);
		sections.bindView(header, 2);
		assertEquals("B", header.getText().toString());

		// the list watching the header adapter hears the contact adapter's changes
		final int[] invalidated = { 0 };
		sections.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onInvalidated() {
				invalidated[0]++;
			}
		});
		contacts.notifyDataSetInvalidated();
		// Exactly one call: the inner adapter's invalidation is passed on once.
		assertEquals(1, invalidated[0]);
	}
}
