/*
 * Mutable holder: only type can be read back, while proxy host and port are stored with no getter
 * here.
 */
package com.quarolor.network;

/**
 * 当前网络的类型(1 wifi, 2 移动网络, 3 移动网络走代理)和代理
 */
public final class NetworkConfig {
	private int type;
	private String proxyHost;
	private int proxyPort;

	public final int getType() {
		return type;
	}

	public final void setType(int type) {
		this.type = type;
	}

	public final void setProxyHost(String proxyHost) {
		this.proxyHost = proxyHost;
	}

	public final void setProxyPort(int proxyPort) {
		this.proxyPort = proxyPort;
	}
}
