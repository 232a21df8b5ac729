/*
 * Callback the dialogs run after their close controls or the back key dismiss them.
 */
package com.quarolor.ui.dialog;

public interface OnCloseListener {
	void onClose();
}
