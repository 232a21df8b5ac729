/*
 * Answers connectivity questions from the active network of the system ConnectivityManager. Every
 * query goes through getActiveInfo, which yields null for a null context or a missing service, and
 * each caller reads null as not connected. The methods that take no context read
 * AppConfig.context, so that field must be set before they can report a connection.
 */
package com.quarolor.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.quarolor.contacts.AppConfig;

/**
 * 网络状态判断
 */
public final class NetworkUtil {

	private NetworkUtil() {
	}

	private static NetworkInfo getActiveInfo(Context context) {
		if (context == null) {
			return null;
		}
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo itself returns null when no network is active.
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	public static boolean isConnected(Context context) {
		NetworkInfo info = getActiveInfo(context);
		return info != null && info.isConnected();
	}

	/**
	 * 是否wifi连接
	 */
	public static boolean isWireless(Context context) {
		NetworkInfo info = getActiveInfo(context);
		return info != null && info.isConnected()
				&& info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public static NetworkState getNetworkState() {
		return isConnected(AppConfig.context) ? NetworkState.NET_WORK_OK
				: NetworkState.NO_AVALIABLE_NETWORK;
	}

	/**
	 * "wifi"，移动网络时为接入点名称(如"CMNET")，没有网络时为null
	 */
	public static String getNetworkType() {
		NetworkInfo info = getActiveInfo(AppConfig.context);
		if (info == null || !info.isConnected()) {
			return null;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "wifi";
		}
		// When the network reports no extra info, the type name is returned instead.
		String apn = info.getExtraInfo();
		return apn != null ? apn : info.getTypeName();
	}
}
