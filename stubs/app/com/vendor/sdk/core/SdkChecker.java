// Stand-in for the carrier SDK's readiness check (outside code); it passes no payment.
package com.vendor.sdk.core;

import android.content.Context;

/**
 * Stand-in for the carrier SDK's readiness check: true once the CM CRBT SDK (stand-in
 * com.a.a.a.h) has been initialised on this device. It passes no payment.
 */
public final class SdkChecker {
	private SdkChecker() {
	}

	public static boolean isReady(Context context) {
		return com.a.a.a.h.b(context);
	}
}
