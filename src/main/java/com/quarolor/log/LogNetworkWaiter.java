/*
 * Runnable that, for a CM carrier only, polls SpConfig.isCountReached up to 15 times at 2-second
 * intervals, so at most about 30 seconds, and then calls onNetworkReady on the logger in every
 * case.
 */
package com.quarolor.log;

import com.quarolor.crbt.PhoneUtils;
import com.quarolor.crbt.SpConfig;
import com.quarolor.crbt.CarrierType;

/**
 * 日志上报前的等待线程
 */
final class LogNetworkWaiter implements Runnable {
	final StatsLogger logger;

	LogNetworkWaiter(final StatsLogger logger) {
		this.logger = logger;
	}

	@Override
	public final void run() {
		PhoneUtils.getInstance();
		if (PhoneUtils.getCarrierType() == CarrierType.CM) {
			int count = 0;
			// 最多等待15次，每次2秒
			while (!SpConfig.getInstance().isCountReached() && count < 15) {
				count++;
				try {
					Thread.sleep(2000L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		logger.onNetworkReady();
	}
}
