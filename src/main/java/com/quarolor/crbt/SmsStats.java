package com.quarolor.crbt;

import java.text.DecimalFormat;

public final class SmsStats {
	public static String phoneNum = "";
	public static Long startTime = 0L;
	public static Long endTime = 0L;
	public static String intent = "";
	
	/**
	 * Builds "phone_num:…|time:…|intent:…" with elapsed seconds to at most two decimals. For
	 * example, 2500 ms gives "2.5".
	 */
	public static void buildStatsString () {
		DecimalFormat df = new DecimalFormat("0.##");
		StringBuilder builder = new StringBuilder();
		builder.append("phone_num").append(":").append(phoneNum);
		builder.append("|").append("time").append(":").append(df.format((float)((endTime - startTime) / 1000.0)));
		builder.append("|").append("intent").append(":").append(intent);
		builder.toString();
	}
}
