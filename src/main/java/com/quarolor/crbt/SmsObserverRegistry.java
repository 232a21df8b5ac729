package com.quarolor.crbt;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

public final class SmsObserverRegistry {
	private static Handler handler = new Handler();
	private static SmsContentObserver observer = new SmsContentObserver(handler);
	public static int smsState = 0; // 验证码短信的解析方式：0 或 1
	
	/**
	 * Watches every SMS URI, descendants included, and resets the timing stats and the parse mode
	 * to 0. Pair it with unregister, which removes the same static observer.
	 */
	public static void register(Context mContext) {
		mContext.getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, observer);
		SmsStats.phoneNum = null;
		SmsStats.startTime = System.currentTimeMillis();
		SmsStats.intent = null;
		
		smsState = 0;
	}

	public static void unregister(Context context) {
		if (context != null) {
			context.getContentResolver().unregisterContentObserver(observer);
		}
	}
}
