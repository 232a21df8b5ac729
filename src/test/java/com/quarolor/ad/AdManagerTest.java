/*
 * Robolectric tests of ad loading and ad links against RingServer. The first test waits for the
 * popup ad fetched at app start and follows its link and other scheme links through AdManager and
 * SchemeDispatcher. It then parses a welcome-ad JSON and reads it back through the cache. The
 * second test checks that a failed ad-picture download is never reported as cached.
 */
package com.quarolor.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.garvolio.ring.RMainActivity;
import com.quarolor.contacts.AppConfig;
import com.quarolor.contacts.CacheCleaner;
import com.quarolor.scheme.SchemeDispatcher;
import com.quarolor.scheme.SchemeException;
import com.quarolor.stub.RingServer;
import com.quarolor.ui.view.ColourRingPromoView;
import com.quarolor.ui.view.RankTrackListView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
	/**
	 * One welcome ad whose type object carries pos 2 and whose single material has id w1 and an
	 * empty picture.
	 */
	static final String WELCOME = "{\"ads\":[{\"position_id\":100037,\"publish_id\":3,\"deadline\":\"2099-01-01 00:00:00\","
			+ "\"type\":{\"pos\":\"2\",\"ad_type\":\"3\"},\"materials\":[{\"id\":\"w1\",\"pic\":\"\"}]}]}";

	@Test
	public void serverAdsReachTheTickerAndOpenTheirLinks() throws Exception {
		RingServer.start();
		RMainActivity activity = Robolectric.buildActivity(RMainActivity.class).setup().get();
		// Up to 200 rounds of 20 ms, each idling the main looper so a result posted there lands.
		for (int i = 0; i < 200 && AdManager.getInstance().getPopupAd() == null; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		AdSession popup = AdManager.getInstance().getPopupAd();
		assertNotNull(popup);
		// pos 1, item id m1 and position 10001 are what the server returned for the popup.
		assertEquals("1", popup.config.params.get("pos"));
		AdItem item = popup.items.get(0);
		assertEquals("m1", item.id);
		assertEquals(10001, item.positionId);

		// a music link without "&source=" opens the list too
		item.target.url = "duocai://colorfulringpage=l_new";
		AdManager.getInstance().handleAdClick(activity, item);
		assertTrue(activity.getViewManager().getCurrentView() instanceof RankTrackListView);

		// Dispatched directly, without an ad item; this link opens ColourRingPromoView.
		SchemeDispatcher.getInstance().dispatch(activity, new Intent(Intent.ACTION_VIEW, Uri.parse("duocai://migoo")));
		assertTrue(activity.getViewManager().getCurrentView() instanceof ColourRingPromoView);
		try {
			// A link outside the app's scheme is refused with SchemeException rather than opening
			// anything.
			SchemeDispatcher.getInstance().dispatch(activity, new Intent(Intent.ACTION_VIEW, Uri.parse("http://localhost/")));
			fail();
		} catch (SchemeException expected) {
		}

		// the welcome ad's type object survives the cache
		AdManager.getInstance().parseAds(new JSONObject(WELCOME));
		// Read back through the cache, not from what parseAds produced.
		AdSession welcome = AdManager.loadWelcomeAd();
		assertEquals("2", welcome.config.getString("pos"));
		assertEquals("w1", welcome.items.get(0).id);
	}

	/** An ad picture whose download fails leaves no empty file that would count as cached. */
	@Test
	public void failedAdPictureIsNotCached() throws Exception {
		RingServer.start();
		AppConfig.init(Robolectric.buildActivity(Activity.class).setup().get());
		String url = CacheCleaner.baseUrl + "missing.png";
		ImageLoader loader = new ImageLoader(AppConfig.context);
		// Called twice: the second call would return true if the first had left an empty file
		// behind.
		assertFalse(loader.cacheImage(url, new ImageSize(40, 40)));
		assertFalse(loader.cacheImage(url, new ImageSize(40, 40)));
		// Nothing can be decoded from the cache either.
		assertNull(ImageLoader.loadBitmap(url, new ImageSize(40, 40)));
	}
}
