/*
 * On confirm, reads the dialog's three check boxes and routes the choice: a ring goes to fetch,
 * and a local path goes straight to setSystemRing.
 */
package com.quarolor.contacts;

import android.content.Context;
import android.view.View;

import com.quarolor.model.DownloadedRing;
import com.quarolor.pinyin.ToastUtil;
import com.quarolor.ui.dialog.RingtoneSetDialog;

/**
 * Confirm of RingtoneSetDialog: a ring to download is fetched first, a local file is set at once.
 */
final class RingSetListener implements View.OnClickListener {
	final HotRingManager manager;
	final RingtoneSetDialog dialog;
	final Context context;
	final DownloadedRing ring;
	final String title;
	final String path;

	RingSetListener(HotRingManager manager, RingtoneSetDialog dialog, Context context, DownloadedRing ring,
			String title, String path) {
		this.manager = manager;
		this.dialog = dialog;
		this.context = context;
		this.ring = ring;
		this.title = title;
		this.path = path;
	}

	@Override
	public final void onClick(View view) {
		boolean[] options = dialog.getCheckedStates();
		// With nothing checked, the dialog stays open and only a hint is shown.
		if (!options[0] && !options[1] && !options[2]) {
			ToastUtil.show("请选择要设置的铃声类型");
			return;
		}
		// The dialog is dismissed before the work starts; the results arrive later as messages.
		dialog.dismiss();
		if (ring != null) {
			manager.fetch(context, ring, options);
		} else {
			HotRingManager.setSystemRing(context, false, title, path, options[0], options[1], options[2]);
		}
	}
}
