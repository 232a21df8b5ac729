// Stand-in for the ad SDK's constants (outside code): only the flag that MainView sets.
package com.umeng.newxp.common;

/**
 * Stand-in for the ad SDK's constants (com.umeng.newxp.common.ExchangeConstants): only the debug
 * flag MainView sets.
 */
public final class ExchangeConstants {
	public static boolean DEBUG_MODE = false;

	private ExchangeConstants() {
	}
}
