/*
 * Exercises the dialog classes over a bare Robolectric activity. It covers button listeners, the
 * one-at-a-time rule BaseDialog keeps per class, recovery when a window is removed under a dialog,
 * and the own forms of the input, save and list dialogs. BaseDialog keeps static fields for what
 * is showing, so setUp clears them before each test. Otherwise a dialog left open by one test
 * would block the next.
 */
package com.quarolor.ui.dialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quarolor.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseDialogTest {
	private Activity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		BaseDialog.isShowing = false;
		BaseDialog.lastShownClass = null;
	}

	@Test
	public void buttonsReachTheirListenerThroughOnClick() {
		NoticeDialog dialog = new NoticeDialog(activity);
		final List<String> clicks = new ArrayList<String>();
		dialog.setTitle("删除铃声");
		dialog.setPositiveButton("确定", d -> clicks.add("ok"));
		// The later assertFalse on isShowing relies on this listener dismissing the dialog through
		// its argument.
		dialog.setNegativeButton("取消", d -> {
			clicks.add("cancel");
			d.dismiss();
		});
		dialog.show();
		dialog.getPositiveButton().performClick();
		dialog.getNegativeButton().performClick();
		assertEquals(Arrays.asList("ok", "cancel"), clicks);
		assertFalse(dialog.isShowing());
		assertEquals("删除铃声", ((TextView) dialog.findViewById(R.id.dlgTitle)).getText().toString());
	}

	@Test
	public void oneBaseDialogPerClassWhileAppDialogsStayOutside() {
		NoticeDialog first = new NoticeDialog(activity);
		NoticeDialog second = new NoticeDialog(activity);
		first.show();
		// A second NoticeDialog shown while the first is up must stay hidden.
		second.show();
		assertTrue(first.isShowing());
		assertFalse(second.isShowing());
		// Another class still shows over it, and so does an AppDialog.
		ListDialog provinces = new ListDialog(activity);
		provinces.show();
		assertTrue(provinces.isShowing());
		InputDialog input = new InputDialog(activity);
		input.show();
		assertTrue(input.isShowing());
		// Once the first is dismissed, the same second instance can show.
		first.dismiss();
		second.show();
		assertTrue(second.isShowing());
	}

	@Test
	public void dismissOfADetachedWindowStillLetsTheNextDialogShow() {
		NoticeDialog first = new NoticeDialog(activity);
		first.show();
		// The decor view is taken out of the window manager before dismiss, so dismiss runs on a
		// detached window. The showing state must still clear, or next would not show.
		activity.getWindowManager().removeViewImmediate(first.getWindow().getDecorView());
		first.dismiss();
		NoticeDialog next = new NoticeDialog(activity);
		next.show();
		assertTrue(next.isShowing());
	}

	@Test
	public void codeFormOfInputDialogClosesThroughTheGivenDialog() {
		InputDialog input = new InputDialog(activity);
		final List<BaseDialog> got = new ArrayList<BaseDialog>();
		// The listener receives the dialog and closes it through that reference.
		input.setPositiveButton("确定", d -> {
			got.add(d);
			d.dismiss();
		});
		input.show();
		// By default the dialog shows its code form, in which the first input's container is gone.
		assertEquals(View.GONE, ((View) input.getFirstInput().getParent()).getVisibility());
		input.getEditText().setText("123456");
		// Tapping the view with id cancelButton must call the positive listener exactly once, as
		// the single entry in got shows.
		input.findViewById(R.id.cancelButton).performClick();
		assertEquals(1, got.size());
		assertFalse(input.isShowing());
	}

	@Test
	public void saveDialogHandsNameAndTargetsToItsListener() {
		SaveDialog dialog = new SaveDialog(activity);
		final boolean[] confirmed = { false };
		dialog.setMessage("歌（DIY版）");
		dialog.setConfirmListener(() -> confirmed[0] = true);
		dialog.show();
		// Tapping setToAlarm before confirming makes only the third of the three options true.
		dialog.findViewById(R.id.setToAlarm).performClick();
		dialog.getPositiveButton().performClick();
		assertTrue(confirmed[0]);
		assertArrayEquals(new boolean[] { false, false, true }, dialog.getOptions());
		// getTitle returns the text that was given to setMessage.
		assertEquals("歌（DIY版）", dialog.getTitle());
		dialog.getNegativeButton().performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void listDialogRowTapTogglesTheRowAndTellsItsListener() {
		ListDialog dialog = new ListDialog(activity);
		ArrayList<String[]> rows = new ArrayList<String[]>();
		rows.add(new String[] { "北京" });
		rows.add(new String[] { "上海" });
		final List<Integer> picked = new ArrayList<Integer>();
		dialog.setItems(rows, (position, d) -> picked.add(position));
		ListView list = (ListView) dialog.findViewById(R.id.dialog_list);
		// Two taps on row 1 report position 1 each time and turn its selection on and then off
		// again.
		list.performItemClick(null, 1, 1);
		list.performItemClick(null, 1, 1);
		assertEquals(Arrays.asList(1, 1), picked);
		assertFalse(dialog.adapter.isSelected(1));
	}
}
