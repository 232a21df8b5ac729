/*
 * Static text-field checks; the private constructor prevents any instance.
 */
package com.quarolor.util;

import com.quarolor.pinyin.StringUtils;

/**
 * Input checks of the text fields.
 */
public final class DiyEditText {
	private DiyEditText() {
	}
	
	/**
	 * True for null or "".
	 */
	public static boolean isEmpty(String text) {
		return StringUtils.isEmpty(text);
	}
}
