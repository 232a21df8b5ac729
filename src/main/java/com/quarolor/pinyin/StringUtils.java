/*
 * String emptiness checks that accept null.
 */
package com.quarolor.pinyin;

/**
 * 字符串帮助类
 */
public final class StringUtils {

	private StringUtils() {
	}

	/**
	 * null或者空串
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * null、空串或者只有空白字符
	 */
	public static boolean isBlank(String str) {
		// trim strips only characters up to U+0020, so a string of full-width spaces is not blank.
		return str == null || str.trim().length() == 0;
	}
}
