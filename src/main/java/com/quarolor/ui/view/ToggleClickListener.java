/*
 * Switches the label area between its states by animating the bottom margin of the expandable
 * layout, swapping the toggle icon and flipping the expanded flag. The slide distance is the full
 * measured height minus the default row's height, so 300 px and 100 px give a slide between -200
 * and 0. The expanding branch passes hide-on-end true and the collapsing branch passes false.
 */
package com.quarolor.ui.view;

import android.view.View;

import com.garvolio.ring.R;
import com.quarolor.ui.animation.MarginAnimation;

final class ToggleClickListener implements View.OnClickListener {
	final HotWordView owner;

	ToggleClickListener(HotWordView hotwordview) {
		super();
		owner = hotwordview;
	}

	@Override
	public final void onClick(View v) {
		if (owner.expanded) {
			owner.toggleArea.setVisibility(View.VISIBLE);
			owner.toggleIcon.setImageResource(R.drawable.ic120);
			MarginAnimation ma = new MarginAnimation();
			ma.setFillAfter(true);
			ma.setView(owner.hotWordLayout);
			ma.setHideOnEnd(false);
			ma.setStartBottom(0);
			ma.setEndBottom(-(owner.anchorHeight - owner.hotFlowLayout.getMeasuredHeight()));
			owner.hotWordLayout.startAnimation(ma);
			owner.expanded = false;
		} else {
			owner.toggleArea.setVisibility(View.VISIBLE);
			owner.toggleIcon.setImageResource(R.drawable.ic119);
			MarginAnimation ma = new MarginAnimation();
			ma.setFillAfter(true);
			ma.setView(owner.hotWordLayout);
			ma.setHideOnEnd(true);
			ma.setStartBottom(-(owner.anchorHeight - owner.hotFlowLayout.getMeasuredHeight()));
			ma.setEndBottom(0);
			owner.hotWordLayout.startAnimation(ma);
			owner.expanded = true;
		}
	}
}
