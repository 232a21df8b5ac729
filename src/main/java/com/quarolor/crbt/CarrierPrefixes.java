/*
 * Three public, non-final arrays of three-digit number prefixes, one per carrier; because the
 * fields are not final, the whole table can be swapped at run time.
 */
package com.quarolor.crbt;

/**
 * 各运营商的号段(手机号前三位)。SpConfig.parseOperatorNumbers 用服务器下发的号段表整体替换，
 * PhoneUtils 据此判断号码所属运营商。
 */
public final class CarrierPrefixes {
	public static String[] mobile = { "134", "135", "136", "137", "138", "139", "147", "150", "151", "152",
			"157", "158", "159", "178", "182", "183", "184", "187", "188" };
	public static String[] unicom = { "130", "131", "132", "145", "155", "156", "176", "185", "186" };
	public static String[] telecom = { "133", "153", "177", "180", "181", "189" };
}
