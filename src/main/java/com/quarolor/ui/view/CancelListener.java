/*
 * Handles the cancel button of the open prompt shown by WordCreateView. It logs a "word" result
 * with -1 after the shared prefix and dismisses the dialog.
 */
package com.quarolor.ui.view;

import com.quarolor.log.StatsLogger;
import com.quarolor.ui.dialog.BaseDialog;
import com.quarolor.ui.dialog.DialogButtonListener;

/**
 * 开通提示的取消按钮
 */
final class CancelListener implements DialogButtonListener {
	CancelListener(WordCreateView owner) {
		this.owner = owner;
	}

	final WordCreateView owner;

	@Override
	public final void onClick(BaseDialog dialog) {
		StatsLogger.getInstance().logResult("word", 2, "301001;" + -1);
		dialog.dismiss();
	}

}
