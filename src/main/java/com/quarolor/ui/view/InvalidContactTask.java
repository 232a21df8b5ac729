/*
 * Shows a fixed toast. ContactPickCallback posts this task when a contact-pick event carries no
 * contact.
 */
package com.quarolor.ui.view;

import com.quarolor.pinyin.ToastUtil;

final class InvalidContactTask implements Runnable {
	final ContactPickCallback parent;
	InvalidContactTask(ContactPickCallback parent) {
		this.parent = parent;
	}

	@Override
	public final void run() {
		ToastUtil.show("联系人选择无效");
	}
}
