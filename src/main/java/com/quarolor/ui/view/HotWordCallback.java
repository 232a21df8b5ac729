/*
 * Handles the hot-word request response. It parses the words array into HotWord objects, hands
 * them to the owning view for display and stores the list in the app cache under hotwordCache,
 * which the view's refresh reads before it requests again. Start, finish and failure do nothing.
 */
package com.quarolor.ui.view;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.quarolor.contacts.AppContext;
import com.quarolor.contacts.JsonCallback;
import com.quarolor.model.HotWord;
import com.quarolor.log.Logger;

final class HotWordCallback implements JsonCallback {
	final HotWordView owner;

	HotWordCallback(HotWordView hotwordview) {
		super();
		owner = hotwordview;
	}

	@Override
	public final void onStart() {

	}

	@Override
	public final void onFinish() {
	}

	@Override
	public final void onFailure(int errCode, String msg) {
	}

	@Override
	public final void onSuccess(JSONObject response) {
		JSONArray lists = response.optJSONArray("words");
		List<HotWord> hotWords = new ArrayList<HotWord>();
		if (lists != null) {
			int len = lists.length();
			for (int ix = 0; ix < len; ix++) {
				JSONObject hot = lists.optJSONObject(ix);
				String word = hot.optString("word");
				int trend = hot.optInt("up");
				// Rank follows array order starting at 1, so the first entry gets rank 1; the up
				// field becomes the trend.
				HotWord hotWord = new HotWord(word, ix + 1, trend);
				hotWords.add(hotWord);
			}
		}
		owner.showHotWords(hotWords);
		AppContext.getInstance().getCache().put("hotwordCache", hotWords);
		Logger.debug(String.valueOf(response));
	}
}
