/*
 * No-argument callback that InputDialog runs when its OK or cancel button is clicked.
 */
package com.quarolor.ui.dialog;

public interface OnConfirmListener {
	void onConfirm();
}
