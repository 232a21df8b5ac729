/*
 * Membership offer whose text is migoo.openPrompt when prompts are configured, and a fixed default
 * otherwise; it shows no check boxes.
 */
package com.quarolor.ui.dialog;

import android.content.Context;

import com.quarolor.crbt.SpConfig;

/**
 * Monthly membership offer; the caller sets the title and the buttons.
 */
public final class VipDialog extends OrderInfoDialog {
	public VipDialog(Context context) {
		super(context);
		SpConfig config = SpConfig.getInstance();
		setTipText(config.migoo != null ? config.migoo.openPrompt : "开通特级会员，订购彩铃享受会员价");
	}
}
