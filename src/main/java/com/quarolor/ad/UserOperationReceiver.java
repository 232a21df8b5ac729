/*
 * Turns connectivity changes and screen-on events into ModerateService starts, passing the
 * requested action in the intent flags. A screen-on event first increments the persisted
 * LightScreenNum counter. A connectivity event first classifies the active network as wifi,
 * mobile, or mobile behind a proxy, and the action follows from that type.
 */
package com.quarolor.ad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.text.TextUtils;

import com.quarolor.contacts.AppConfig;
import com.quarolor.network.NetworkConfig;

public class UserOperationReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null || context == null) {
			return;
		}
		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
			int lightScreenNum = AppConfig.Preferences.getInt(
					"LightScreenNum", 0);
			// With no active network, or a network type other than WIFI or MOBILE, the type keeps
			// NetworkConfig's default.
			NetworkConfig networkHelper = new NetworkConfig();
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			if (info != null) {
				String typeName = info.getTypeName();
				if (typeName.equalsIgnoreCase("WIFI")) {
					networkHelper.setType(1); // wifi
				} else if (typeName.equalsIgnoreCase("MOBILE")) {
					networkHelper.setType(2);
					String host = Proxy.getDefaultHost();
					if (!TextUtils.isEmpty(host)) {
						// A default proxy host on mobile upgrades the type from 2 to 3 and records
						// the proxy host and port.
						networkHelper.setType(3);
						networkHelper.setProxyHost(host);
						networkHelper.setProxyPort(Proxy.getDefaultPort());
					}
				}
			}
			int netType = networkHelper.getType();
			// On wifi, action 3 (refresh and show) is chosen when the count is at least -1, and
			// action 1 (refresh only) otherwise. On mobile, with or without a proxy, action 3 is
			// sent or nothing is.
			if (netType == 1) {
				if (lightScreenNum >= -1) {
					startModerateService(context, 3);
				} else {
					startModerateService(context, 1);
				}
			} else if (netType == 2
					|| netType == 3) {
				if (lightScreenNum >= -1) {
					startModerateService(context, 3);
				}
			}
		} else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
			// The counter is incremented and stored before the check. For example, a stored 0
			// becomes 1, is saved, and triggers action 3.
			int lightScreenNum = AppConfig.Preferences.getInt(
					"LightScreenNum", 0) + 1;
			AppConfig.Preferences.putInt("LightScreenNum", lightScreenNum);
			if (lightScreenNum >= 0) {
				startModerateService(context, 3);
			}
		}
	}

	/**
	 * The intent's flags field carries the action number, which ModerateService.onStartCommand
	 * reads back with getFlags.
	 */
	private static void startModerateService(Context context, int action) {
		Intent intent = new Intent(context, ModerateService.class);
		intent.setFlags(action);
		context.startService(intent);
	}
}
