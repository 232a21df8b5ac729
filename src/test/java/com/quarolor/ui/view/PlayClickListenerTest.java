/*
 * Checks that a second tap on the edit view's play control releases the MediaPlayer the first tap
 * left in editor.mediaPlayer. The activity is built after RingServer.start(), the edit view is
 * opened through the activity with a ViewParam holding a RingFile, and every media source is given
 * 3000 ms with no prepare delay so that playback can begin.
 */
package com.quarolor.ui.view;

import static org.junit.Assert.assertEquals;

import android.media.MediaPlayer;

import com.garvolio.ring.RMainActivity;
import com.quarolor.diy.RingFile;
import com.quarolor.stub.RingServer;
import com.quarolor.ui.util.ViewParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class PlayClickListenerTest {
	/** Play pressed again lets the earlier player go. */
	@Test
	public void playAgainReleasesTheEarlierPlayer() throws Exception {
		RingServer.start();
		RMainActivity activity = Robolectric.buildActivity(RMainActivity.class).setup().get();
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
		ViewParam param = new ViewParam("铃声截取");
		param.data = new RingFile(1, "song", "/sdcard/music/song.wav", 3000);
		RingtoneEditView editor = (RingtoneEditView) activity.openView(RingtoneEditView.class, param);
		PlayClickListener play = new PlayClickListener(editor);
		play.onClick(editor.ticker);
		// Kept before the second tap, which replaces editor.mediaPlayer; END is the state
		// Robolectric's shadow records once release() has run.
		MediaPlayer first = editor.mediaPlayer;
		play.onClick(editor.ticker);
		assertEquals(ShadowMediaPlayer.State.END, Shadows.shadowOf(first).getState());
	}
}
