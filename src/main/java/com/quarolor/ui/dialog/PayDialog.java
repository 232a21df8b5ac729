/*
 * Service opening prompt with the configured open text and, when enabled, the member box without
 * the remember box; isChecked and isPaySuccess both report the member box state.
 */
package com.quarolor.ui.dialog;

import android.content.Context;

/**
 * Prompt to open the ringback service, with a box to open the membership at the same time.
 */
public final class PayDialog extends OrderInfoDialog {
	public PayDialog(Context context) {
		super(context);
		setTipText(openPrompt());
		showMemberCheck(false);
	}
	
	/**
	 * Whether the membership is opened together with the service.
	 */
	public final boolean isChecked() {
		return isMigooChecked();
	}
	
	public final boolean isPaySuccess() {
		return isChecked();
	}
}
