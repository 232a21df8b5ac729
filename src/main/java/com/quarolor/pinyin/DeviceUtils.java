/*
 * Three Build.VERSION.SDK_INT comparisons against fixed version codes, so each result depends only
 * on the running device.
 */
package com.quarolor.pinyin;

import android.os.Build;

/**
 * 系统版本相关的判断
 */
public final class DeviceUtils {

	private DeviceUtils() {
	}

	/**
	 * 3.0以上的AsyncTask默认串行执行
	 */
	public static boolean supportsSerialExecutor() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	/**
	 * 2.3以上的ListView支持setOverScrollMode
	 */
	public static boolean supportsOverScroll() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
	}

	/**
	 * 4.0以前的WebView需要打开平台通知(enablePlatformNotifications)
	 */
	public static boolean needsPlatformNotifications() {
		// The comparison is strict, so Ice Cream Sandwich itself returns false.
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH;
	}
}
