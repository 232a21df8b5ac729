/*
 * Base dialog that only passes the context to Dialog and sets nothing else, so subclasses such as
 * FavoriteDialog choose their own window features and content.
 */
package com.quarolor.ui.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * Plain dialog for the full-size panels (input, contact picker). It stays outside BaseDialog's
 * one-at-a-time flag, so a BaseDialog can open on top of it. The constructor sets no content, so
 * subclasses may still request window features.
 */
public class AppDialog extends Dialog {
	public AppDialog(Context context) {
		super(context);
	}
}
