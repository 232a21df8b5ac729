/*
 * Runs after the hidden measuring layout is laid out. It records each chip's left edge and keeps
 * the first non-zero measured height. It then posts message 0 to build the visible chips and
 * unregisters itself.
 */
package com.quarolor.ui.view;

import android.view.ViewTreeObserver;
import android.widget.TextView;

final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final HotWordView owner;
	final TextView[] views;

	LayoutListener(HotWordView hotwordview, TextView[] view) {
		super();
		owner = hotwordview;
		views = view;
	}

	@Override
	public final void onGlobalLayout() {
		owner.hotPositions.clear();
		for (int ix = 0; ix < views.length; ix++) {
			owner.hotPositions.add(views[ix].getLeft());
		}
		if (owner.anchorHeight <= 0) {
			owner.anchorHeight = owner.measureLayout.getMeasuredHeight();
		}
		owner.handler.sendEmptyMessage(0);
		// 只需测量一次
		owner.measureLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}

}
