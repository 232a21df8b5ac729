/*
 * Open-service prompt that shows the configured open text. It exposes the positive and negative
 * buttons under confirm and cancel names, both for reading them and for setting their text and
 * listener.
 */
package com.quarolor.ui.dialog;

import android.content.Context;
import android.widget.Button;

/**
 * Prompt to open the ringback service before a text ring can be made. Confirm and cancel are the
 * positive and negative buttons.
 */
public final class TipDialog extends OrderInfoDialog {
	public TipDialog(Context context) {
		super(context);
		setTipText(openPrompt());
	}
	
	public final Button getConfirmButton() {
		return getPositiveButton();
	}
	
	public final Button getCancelButton() {
		return getNegativeButton();
	}
	
	public final void setConfirmButton(String text, DialogButtonListener listener) {
		setPositiveButton(text, listener);
	}
	
	public final void setCancelButton(String text, DialogButtonListener listener) {
		setNegativeButton(text, listener);
	}
}
