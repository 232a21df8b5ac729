/*
 * Turns the data URI of an incoming Intent into navigation on the running RMainActivity. dispatch
 * throws SchemeException for a link outside the app scheme or when no main screen exists, then
 * branches on the prefix. The ring-list branch builds a CellItem from the link's id and source and
 * shows RankTrackListView with it.
 */
package com.quarolor.scheme;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.garvolio.ring.RMainActivity;
import com.quarolor.log.StatsLogger;
import com.quarolor.model.CellItem;
import com.quarolor.ui.util.ViewParam;
import com.quarolor.ui.view.ColourRingPromoView;
import com.quarolor.ui.view.RankTrackListView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opens links of the app's own scheme (ads and music pushes):
 * duocai://colorfulringpage=ID&source=S opens the ring list ID, duocai://migoo... the Migu
 * member page, any other duocai://colorfulring... link just brings the main screen up.
 */
public final class SchemeDispatcher {
	public static final String PAGE_PREFIX = "duocai://colorfulringpage=";
	private static SchemeDispatcher instance;

	/**
	 * The shared instance is created lazily; synchronized makes concurrent first calls still
	 * create only one.
	 */
	public static synchronized SchemeDispatcher getInstance() {
		if (instance == null) {
			instance = new SchemeDispatcher();
		}
		return instance;
	}

	public final void dispatch(Context context, Intent intent) throws SchemeException {
		Uri data = intent == null ? null : intent.getData();
		String url = data == null ? null : data.toString();
		if (url == null || !url.startsWith("duocai://")) {
			throw new SchemeException("not a duocai link: " + url);
		}
		RMainActivity activity = RMainActivity.getInstance();
		if (activity == null) {
			throw new SchemeException("main screen not started: " + url);
		}
		// This test must come before the general colorfulring test below, because the page prefix
		// also starts with that text.
		if (url.startsWith(PAGE_PREFIX)) {
			int end = url.indexOf('&');
			// The id runs to the first '&' or to the end: ...page=42&source=push gives id 42, and
			// a link with no '&' takes the whole rest.
			String id = url.substring(PAGE_PREFIX.length(), end < 0 ? url.length() : end);
			String source = getParam(url, "source");
			JSONObject json = new JSONObject();
			try {
				json.put("id", id);
				json.put("type", "mp");
			} catch (JSONException e) {
				throw new SchemeException(e.getMessage());
			}
			CellItem cellItem = new CellItem(json);
			// Without a source parameter the item is tagged "scheme", and from always mirrors
			// source.
			cellItem.source = source == null ? "scheme" : source;
			cellItem.from = cellItem.source;
			ViewParam param = new ViewParam();
			param.title = "";
			param.data = cellItem;
			activity.showView(RankTrackListView.class, param);
			StatsLogger.getInstance().logEvent("scheme." + id);
		} else if (url.startsWith("duocai://migoo")) {
			activity.showView(ColourRingPromoView.class, new ViewParam("咪咕特级会员"));
		} else if (!url.startsWith("duocai://colorfulring")) {
			throw new SchemeException("unknown duocai link: " + url);
		}
	}

	/**
	 * The value of key in "...&key=value&...", or null.
	 */
	static String getParam(String url, String key) {
		// The key is only found after an '&', so a key at the very start of the link returns null.
		int start = url.indexOf("&" + key + "=");
		if (start < 0) {
			return null;
		}
		// Skips the '&', the key and the '=': for key source that is 8 characters.
		start += key.length() + 2;
		int end = url.indexOf('&', start);
		return url.substring(start, end < 0 ? url.length() : end);
	}
}
