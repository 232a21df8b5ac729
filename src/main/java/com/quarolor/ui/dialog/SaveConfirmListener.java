/*
 * Single callback that SaveDialog invokes when its save button is pressed.
 */
package com.quarolor.ui.dialog;

/**
 * Confirm of SaveDialog; the listener reads the name and options and closes the dialog itself.
 */
public interface SaveConfirmListener {
	void onConfirm();
}
