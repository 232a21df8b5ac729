/*
 * Checks that PlayUrlUtils.setupPlayView hides a SmallPlayerView for an empty url and shows the
 * same view again for a non-empty one, as happens when a list row is reused.
 */
package com.quarolor.crbt;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.quarolor.ui.widget.SmallPlayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlayUrlUtilsTest {

	/** A recycled row's play button, hidden for an item without a url, shows again for one with a url. */
	@Test
	public void playButtonShowsAgainForUrl() {
		SmallPlayerView button = new SmallPlayerView(RuntimeEnvironment.getApplication(), null);
		PlayUrlUtils.setupPlayView(null, button, "", null);
		// INVISIBLE rather than GONE, so Android still reserves the button's space in the row.
		assertEquals(View.INVISIBLE, button.getVisibility());
		PlayUrlUtils.setupPlayView(null, button, "audio/r01.wav", null);
		assertEquals(View.VISIBLE, button.getVisibility());
	}
}
