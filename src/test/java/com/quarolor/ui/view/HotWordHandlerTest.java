/*
 * Checks how the hot word page splits its tags. After the app starts against RingServer, ten tag
 * names are set as search data and the page is opened. The line starts measured by one layout are
 * then compared with the number of tags the shown layout keeps.
 */
package com.quarolor.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garvolio.ring.RMainActivity;
import com.garvolio.ring.StartApp;
import com.quarolor.contacts.AppContext;
import com.quarolor.stub.RingServer;
import com.quarolor.ui.util.ViewParam;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HotWordHandlerTest {
	/** The tags of the first measured line stay shown; the one that starts the second line goes with the rest. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void secondLineStartsTheExpandableTags() throws Exception {
		RingServer.start();
		RMainActivity activity = Robolectric.buildActivity(RMainActivity.class).setup().get();
		StartApp.settle();
		JSONArray tags = new JSONArray();
		for (String name : "爱情 搞笑 经典 流行 怀旧 新歌 老歌 影视 游戏 民谣".split(" ")) {
			tags.put(new JSONObject().put("name", name));
		}
		AppContext.setSearchData(tags);
		HotWordView view = (HotWordView) activity.openView(HotWordView.class, new ViewParam("搜索"));
		StartApp.settle();
		List<Integer> starts = view.measureLayout.getLineStarts();
		// At least two lines are needed for the next check to mean anything. The message prints
		// the measured starts.
		assertTrue(starts.toString(), starts.size() > 1);
		// The index where line two starts must equal the shown layout's child count, so that
		// layout holds exactly the first line.
		assertEquals((int) starts.get(1), view.hotFlowLayout.getChildCount());
	}
}
