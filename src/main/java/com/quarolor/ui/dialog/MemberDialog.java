/*
 * Membership prompt whose text depends on the type and on the configured migoo prompts.
 */
package com.quarolor.ui.dialog;

import android.content.Context;

import com.quarolor.crbt.OrderPrompts;
import com.quarolor.crbt.SpConfig;

/**
 * Membership open or upgrade prompt. type 1 and 3 open, 2 and 4 upgrade; 3 and 4 come from a
 * ring order and also name the member price.
 */
public final class MemberDialog extends OrderInfoDialog {
	public MemberDialog(Context context, int type) {
		super(context);
		OrderPrompts prompts = SpConfig.getInstance().migoo;
		boolean upgrade = type == 2 || type == 4;
		String text;
		// With no configured prompts, a fixed text is used, and types 3 and 4 get no price suffix.
		if (prompts == null) {
			text = upgrade ? "升级为特级会员，订购彩铃享受会员价" : "开通特级会员，订购彩铃享受会员价";
		} else {
			text = upgrade ? prompts.unmIntro : prompts.openPrompt;
			// For example, type 4 gives unmIntro, a newline and then unmPriceSuffix; type 1 gives
			// openPrompt alone.
			if (type >= 3) {
				text = text + "\n" + prompts.unmPriceSuffix;
			}
		}
		setTipText(text);
	}
}
