/*
 * Static holders for the user id, the phone number and the IMSI; readImsi fills the IMSI from the
 * telephony service.
 */
package com.quarolor.contacts;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * 用户和SIM卡的标识
 */
public final class AppConstants {
	/** SIM卡的IMSI，决定运营商 */
	public static String imsi;
	/** 本机号码，由PhoneUtils保存和恢复 */
	public static String phoneNum;
	public static String userId;

	private AppConstants() {
	}

	/**
	 * 读不到(没有SIM卡或者没有权限)时返回null
	 */
	static String readImsi(Context ctx) {
		// A SecurityException from a missing permission is a RuntimeException, so it also yields
		// null.
		try {
			TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
			return tm == null ? null : tm.getSubscriberId();
		} catch (RuntimeException e) {
			return null;
		}
	}
}
