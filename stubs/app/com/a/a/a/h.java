// Stand-in for the China Mobile CRBT SDK's entry class (outside code); it sends nothing and passes no payment.
package com.a.a.a;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Hashtable;

/**
 * Stand-in for the entry class (obfuscated name "h") of China Mobile's CRBT SDK. a(Context)
 * initialises the SDK and answers {"code", "desc"} ("0" = ready); b(Context) tells whether it was
 * initialised before. The real SDK sends a free init SMS; this stand-in sends nothing and only
 * remembers the init in its own preferences. It has no payment call: ordering and payment go
 * through the app's server, which decides what is paid.
 */
public final class h {
	private static final String PREFS = "cm_sdk_stand_in";

	private h() {
	}

	public static Hashtable a(Context context) {
		Hashtable result = new Hashtable();
		prefs(context).edit().putBoolean("init", true).commit();
		result.put("code", "0");
		result.put("desc", "初始化成功");
		return result;
	}

	public static boolean b(Context context) {
		return context != null && prefs(context).getBoolean("init", false);
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
