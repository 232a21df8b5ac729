/*
 * Dispatches StatsLogger work on the main looper by message code: 0 saves the text of msg.obj in a
 * SaveLogTask, 1 uploads it in an UploadLogTask, 3 flushes and uploads pending data, and 4 stores
 * the session uid, then builds and uploads a payload from two flags carried in arg1 and arg2.
 */
package com.quarolor.log;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.quarolor.contacts.AppConfig;
import com.quarolor.contacts.UserSession;

/**
 * 日志上报的消息处理
 */
final class LogMessageHandler extends Handler {

	final StatsLogger logger;

	LogMessageHandler(StatsLogger logger) {
		super(Looper.getMainLooper());
		this.logger = logger;
	}

	@Override
	public final void handleMessage(Message msg) {
		String data = String.valueOf(msg.obj);
		switch (msg.what) {
		case 0:
			new SaveLogTask(logger).execute(new String[]{data});
			break;
		case 1:

			new UploadLogTask(logger).execute(new String[]{data});
			Logger.log("mHandler writeLog>>" + data);
			break;

		case 3:
			logger.flushPending();
			logger.uploadPending();
			break;
		case 4:

			int level = msg.arg1;
			int ck_code3 = msg.arg2;
			// Each flag is true only when its argument is exactly 1.
			boolean status = level == 1;
			boolean ck_status3 = ck_code3 == 1;

			AppConfig.preferences.putString("garvolio5uid", UserSession.uid);
			AppConfig.preferences.commit();

			String events = StatsLogger.buildPayload(status, ck_status3);
			Logger.logWithTag("SL", ">>>>>>>SL>>>>>>>"+events);
			logger.uploadPayload(events,true);
			break;
		}
		super.handleMessage(msg);
	}
}
