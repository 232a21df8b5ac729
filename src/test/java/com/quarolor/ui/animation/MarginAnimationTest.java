/*
 * Checks the bottom margin and visibility that MarginAnimation leaves on a panel once it ends.
 * endOf builds a panel inside a LinearLayout and calls the start and end callbacks directly, so no
 * time passes and no frames are drawn. It then checks that the end margin has been applied.
 */
package com.quarolor.ui.animation;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MarginAnimationTest {

	/** The hot word panel as HotWordView's ToggleClickListener toggles it. */
	View endOf(boolean hideOnEnd, int endBottom) {
		FrameLayout list = new FrameLayout(RuntimeEnvironment.getApplication());
		LinearLayout item = new LinearLayout(RuntimeEnvironment.getApplication());
		View panel = new View(RuntimeEnvironment.getApplication());
		// The panel needs LinearLayout.LayoutParams, because the check below reads bottomMargin
		// from them.
		item.addView(panel, new LinearLayout.LayoutParams(10, 10));
		list.addView(item);
		MarginAnimation ma = new MarginAnimation();
		ma.setView(panel);
		ma.setHideOnEnd(hideOnEnd);
		ma.setEndBottom(endBottom);
		ma.onAnimationStart(ma);
		ma.onAnimationEnd(ma);
		assertEquals(endBottom, ((LinearLayout.LayoutParams) panel.getLayoutParams()).bottomMargin);
		return panel;
	}

	@Test
	public void collapseHidesThePanelAndExpandKeepsIt() {
		// hideOnEnd false with margin -200 ends GONE, and hideOnEnd true with margin 0 ends
		// VISIBLE.
		assertEquals(View.GONE, endOf(false, -200).getVisibility());
		assertEquals(View.VISIBLE, endOf(true, 0).getVisibility());
	}
}
