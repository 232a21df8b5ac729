/*
 * Fills the body of an OrderInfoDialog from three optional strings. It rebuilds the whole body
 * after every setter, so the setters can be called in any order.
 */
package com.quarolor.ui.dialog;

import android.content.Context;

import com.quarolor.pinyin.StringUtils;

/**
 * Download prompt of an app ad: the app name is the title, the body shows its size, content and
 * description.
 */
public final class AdDialog extends OrderInfoDialog {
	private String size;
	private String content;
	private String description;
	
	public AdDialog(Context context) {
		super(context);
	}
	
	public final void setSize(String size) {
		this.size = size;
		showBody();
	}
	
	public final void setContent(String content) {
		this.content = content;
		showBody();
	}
	
	public final void setDescription(String description) {
		this.description = description;
		showBody();
	}
	
	private void showBody() {
		StringBuilder text = new StringBuilder();
		if (!StringUtils.isEmpty(size)) {
			text.append("大小：").append(size);
		}
		for (String part : new String[] { content, description }) {
			if (!StringUtils.isEmpty(part)) {
				// Newlines go only between non-empty parts: size 5M with description B gives
				// "大小：5M\nB", and content alone gives just the content.
				text.append(text.length() > 0 ? "\n" : "").append(part);
			}
		}
		setTipText(text.toString());
	}
}
