/*
 * Sends debug lines to the Android log only while AppConfig.debug is true, checked on every call;
 * String.valueOf turns a null msg into the text null. Every method forwards to log(tag, msg), and
 * those without a tag use TAG.
 */
package com.quarolor.log;

import android.util.Log;

import com.quarolor.contacts.AppConfig;

/**
 * 调试日志，只在AppConfig.debug打开时输出
 */
public final class Logger {

	private static final String TAG = "ring";

	private Logger() {
	}

	public static void log(String tag, String msg) {
		if (AppConfig.debug) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void log(String msg) {
		log(TAG, msg);
	}

	public static void debug(String msg) {
		log(TAG, msg);
	}

	public static void debug(String tag, String msg) {
		log(tag, msg);
	}

	public static void info(String tag, String msg) {
		log(tag, msg);
	}

	public static void print(String msg) {
		log(TAG, msg);
	}

	public static void logWithTag(String tag, String msg) {
		log(tag, msg);
	}

	public static void debugWithTag(String tag, String msg) {
		log(tag, msg);
	}
}
