/*
 * Base dialog that removes the window title in its constructor, before any subclass sets its
 * content.
 */
package com.quarolor.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * Plain dialog without a window title, outside BaseDialog's one-at-a-time flag.
 */
public class CustomDialog extends Dialog {
	public CustomDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
}
