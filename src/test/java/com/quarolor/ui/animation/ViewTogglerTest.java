/*
 * Checks that a view toggler plays its hide animation before taking the panel out of layout, and
 * then brings it back with the show animation. Robolectric supplies the application context that
 * the bare View needs.
 */
package com.quarolor.ui.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewTogglerTest {

	@Test
	public void hideAnimatesOutAndShowAnimatesIn() {
		View panel = new View(RuntimeEnvironment.getApplication());
		Animation show = new AlphaAnimation(0, 1);
		Animation hide = new AlphaAnimation(1, 0);
		ViewToggler toggler = new ViewToggler(panel, show, hide);
		toggler.hide();
		assertSame(hide, panel.getAnimation());
		// The panel stays visible while the hide animation runs. Only the end of that animation
		// makes it gone.
		assertEquals(View.VISIBLE, panel.getVisibility());
		// A zero-length animation ends on its first frame.
		hide.getTransformation(0, new Transformation());
		assertEquals(View.GONE, panel.getVisibility());
		toggler.show();
		assertSame(show, panel.getAnimation());
		assertEquals(View.VISIBLE, panel.getVisibility());
	}
}
