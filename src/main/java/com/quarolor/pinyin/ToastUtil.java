/*
 * Shows short or long toasts from any thread by posting them to a Handler on the main looper,
 * using the application context held in AppConfig.
 */
package com.quarolor.pinyin;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.quarolor.contacts.AppConfig;

/**
 * 提示信息，可以在任意线程调用，提示总在主线程显示
 */
public final class ToastUtil {

	private static final Handler handler = new Handler(Looper.getMainLooper());

	private ToastUtil() {
	}

	public static void show(String text) {
		show(text, Toast.LENGTH_SHORT);
	}

	public static void showLong(String text) {
		show(text, Toast.LENGTH_LONG);
	}

	private static void show(final String text, final int duration) {
		// A null context or empty text is dropped before anything is posted.
		if (AppConfig.context == null || StringUtils.isEmpty(text)) {
			return;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(AppConfig.context, text, duration).show();
			}
		});
	}
}
