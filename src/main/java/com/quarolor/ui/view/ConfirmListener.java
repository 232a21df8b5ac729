/*
 * Confirm button of the open prompt: it closes the dialog, resets the shared request state and
 * sends the end report. ConfirmCallback handles the reply and carries along the SimpleCallback to
 * resume on success.
 */
package com.quarolor.ui.view;

import com.quarolor.contacts.AppContext;
import com.quarolor.contacts.RequestBuilder;
import com.quarolor.crbt.SimpleCallback;
import com.quarolor.ui.dialog.BaseDialog;
import com.quarolor.ui.dialog.DialogButtonListener;

/**
 * 开通提示的确定按钮
 */
final class ConfirmListener implements DialogButtonListener {
	ConfirmListener(WordCreateView owner, SimpleCallback request) {
		this.owner = owner;
		this.request = request;
	}

	final WordCreateView owner;
	final SimpleCallback request;

	@Override
	public final void onClick(BaseDialog dialog) {
		dialog.dismiss();
		AppContext.getInstance().resetRequest();
		RequestBuilder.reportEnd(new ConfirmCallback(this));
	}

}
