/*
 * Parses a hot-word response into HotWord objects and hands them to HotWordSearchView.setHotWords.
 * It also caches them under "hotwordCache", which the view's refreshContent checks before it
 * requests again. Start, finish and failure do nothing.
 */
package com.quarolor.ui.view;

import com.quarolor.contacts.AppContext;
import com.quarolor.contacts.JsonCallback;
import com.quarolor.model.HotWord;
import com.quarolor.log.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class HotWordSearchCallback implements JsonCallback {
	final HotWordSearchView owner;
	HotWordSearchCallback(HotWordSearchView owner) {
		this.owner = owner;
	}

	@Override
	public final void onFailure(int errCode, String msg) {
	}

	@Override
	public final void onFinish() {
	}

	@Override
	public final void onStart() {
	}

	@Override
	public final void onSuccess(JSONObject json) {
		final JSONArray jsonArray = json.optJSONArray("words");
		final List hotwords = new ArrayList<HotWord>();
		if (jsonArray != null) {
			final int length = jsonArray.length();
			for (int i = 0; i < length; i++) {
				final JSONObject sub = jsonArray.optJSONObject(i);
				final String word = sub.optString("word");
				final int state = sub.optInt("up");
				// Ranks start at 1, so the first array entry gets rank 1. A missing "word" becomes
				// an empty string and a missing "up" becomes 0.
				hotwords.add(new HotWord(word, i + 1, state));
			}
		}
		owner.setHotWords(hotwords);
		AppContext.getInstance().getCache().put("hotwordCache", hotwords);
		Logger.debug(String.valueOf(json));
	}
}
