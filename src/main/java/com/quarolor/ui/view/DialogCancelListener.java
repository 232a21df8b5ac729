/*
 * Runs when the open prompt is cancelled; it logs the same -1 result as the cancel button and
 * dismisses the dialog.
 */
package com.quarolor.ui.view;

import android.content.DialogInterface;

import com.quarolor.log.StatsLogger;

final class DialogCancelListener implements DialogInterface.OnCancelListener {
	DialogCancelListener(WordCreateView owner) {
		this.owner = owner;
	}

	final WordCreateView owner;

	@Override
	public final void onCancel(final DialogInterface dialog) {
		StatsLogger.getInstance().logResult("word", 2, "301001;" + -1);
		dialog.dismiss();
	}

}
