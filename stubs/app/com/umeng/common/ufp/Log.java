// Stand-in for the ad SDK's log switch (outside code): only the flag that MainView sets.
package com.umeng.common.ufp;

/**
 * Stand-in for the ad SDK's log switch (com.umeng.common.ufp.Log): only the flag MainView sets.
 */
public final class Log {
	public static boolean LOG = false;

	private Log() {
	}
}
