/*
 * Two-value result of NetworkUtil.getNetworkState: a connected active network, or none.
 */
package com.quarolor.network;

/**
 * 网络状态
 */
public enum NetworkState {
	NET_WORK_OK, NO_AVALIABLE_NETWORK
}
