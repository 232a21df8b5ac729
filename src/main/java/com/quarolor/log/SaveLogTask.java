/*
 * AsyncTask that LogMessageHandler starts for code 0: in the background it takes the first string
 * and, when it is non-empty and NetworkUtil reports NET_WORK_OK, saves its bytes through
 * StatsLogger.saveBytes.
 */
package com.quarolor.log;

import android.os.AsyncTask;

import com.quarolor.network.NetworkState;
import com.quarolor.network.NetworkUtil;
import com.quarolor.pinyin.StringUtils;

/**
 * 异步处理日志数据的task
 */
final class SaveLogTask extends AsyncTask {
	final StatsLogger logger;

	SaveLogTask(final StatsLogger logger) {
		this.logger = logger;
	}

	private static Object buildPayloadAndSave(String... strings) {
		try {
			String data = strings[0];
			if (data != null) {
				data.trim();
				if (!StringUtils.isEmpty(data)
						&& NetworkUtil.getNetworkState() == NetworkState.NET_WORK_OK) {
					StatsLogger.saveBytes(data.getBytes());
				}
			}
		} catch (Error e) {
			// Only Error is caught here; it is printed and the task still returns null.
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return buildPayloadAndSave((String[]) params);
	}
}
