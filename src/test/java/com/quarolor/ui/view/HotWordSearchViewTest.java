/*
 * Opens the gift search page the way a friend's gift button does, after the app has started
 * against RingServer. It checks that a tap on a recommendation keeps the page, while a typed
 * keyword opens search results.
 */
package com.quarolor.ui.view;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.garvolio.ring.R;
import com.garvolio.ring.RMainActivity;
import com.garvolio.ring.StartApp;
import com.quarolor.model.Config;
import com.quarolor.stub.RingServer;
import com.quarolor.ui.util.ViewParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HotWordSearchViewTest {
	private RMainActivity activity;

	/** The gift search page as a friend's gift button opens it, over the recommendations of the start. */
	private HotWordSearchView open() throws Exception {
		RingServer.start();
		activity = Robolectric.buildActivity(RMainActivity.class).setup().get();
		StartApp.settle();
		// The page is opened with this title and with a new Config as its data. settle runs its
		// loading before the view is returned.
		ViewParam param = new ViewParam("选择赠送");
		param.data = new Config();
		HotWordSearchView view = (HotWordSearchView) activity.openView(HotWordSearchView.class, param);
		StartApp.settle();
		return view;
	}

	/** A tap on a recommended ring searches no hot word: the page stays. */
	@Test
	public void recommendationTapStaysOnPage() throws Exception {
		HotWordSearchView view = open();
		ListView list = (ListView) view.findViewById(R.id.list_view);
		// Clicks position 2 with the list's third child as the view. After settle, the current
		// view must still be this page.
		list.performItemClick(list.getChildAt(2), 2, 0);
		StartApp.settle();
		assertSame(view, activity.getViewManager().getCurrentView());
	}

	/** A typed keyword is searched while no view holds the focus. */
	@Test
	public void searchWithoutFocusOpensResults() throws Exception {
		HotWordSearchView view = open();
		// The text is set directly, and no view is given the focus before the search button is
		// clicked.
		view.searchInput.setText("春天");
		view.findViewById(R.id.btn_search).performClick();
		StartApp.settle();
		assertTrue(activity.getViewManager().getCurrentView() instanceof SearchResultView);
	}
}
