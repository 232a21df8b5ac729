/*
 * Runs on ManagerView's handler after event 19 and hides the migoo badge image, but only when it
 * is currently visible.
 */
package com.quarolor.ui.view;

import android.widget.ImageView;

import com.garvolio.util.dmimage.task.MainRunnable;

final class HideBadgeTask extends MainRunnable {
	final ManagerViewEventListener owner;

	HideBadgeTask(ManagerViewEventListener managerViewEventListener) {
		owner = managerViewEventListener;
	}

	@Override
	public final void runTask() {
		if (owner.owner.badgeView.getVisibility() == ImageView.VISIBLE) {
			owner.owner.badgeView.setVisibility(ImageView.GONE);
		}
	}
}
