/*
 * Callback that BaseDialog buttons invoke, passing the dialog itself.
 */
package com.quarolor.ui.dialog;

/**
 * Button callback of BaseDialog; dialog is the one whose button was clicked.
 */
public interface DialogButtonListener {
	void onClick(BaseDialog dialog);
}
