/*
 * The click handler for one share row; it closes the dialog and passes its fixed target number to
 * sendShareText.
 */
package com.quarolor.contacts;

import android.view.View;

import com.quarolor.model.DownloadedRing;
import com.quarolor.ui.dialog.ShareDialog;

/**
 * One row of the share dialog: 1 SMS, 2 Weibo, 3 more.
 */
final class ShareTargetListener implements View.OnClickListener {
	final HotRingManager manager;
	final ShareDialog dialog;
	final DownloadedRing ring;
	final int target;

	ShareTargetListener(HotRingManager manager, ShareDialog dialog, DownloadedRing ring, int target) {
		this.manager = manager;
		this.dialog = dialog;
		this.ring = ring;
		this.target = target;
	}

	@Override
	public final void onClick(View view) {
		dialog.dismiss();
		// Starts the share intent with the dialog's context, read after dismissing it.
		manager.sendShareText(dialog.getContext(), ring, target);
	}
}
