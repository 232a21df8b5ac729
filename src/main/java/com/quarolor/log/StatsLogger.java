/*
 * Collects stats as tab-separated lines in memory and shares one append-only file with the upload
 * path. Every event method goes through write; flushPending hands the memory buffer to the handler
 * as message 0. uploadPending deletes the file and hands its contents over as message 1. pending's
 * monitor guards the buffer and its count, and fileLock guards the file.
 */
package com.quarolor.log;

import android.os.Message;

import com.garvolio.ring.R;

import com.quarolor.contacts.AppConfig;
import com.quarolor.contacts.AppConstants;
import com.quarolor.contacts.AppContext;
import com.quarolor.contacts.AppState;
import com.quarolor.contacts.CacheCleaner;
import com.quarolor.contacts.UserSession;
import com.quarolor.crbt.SpConfig;
import com.quarolor.pinyin.FileReadUtil;
import com.quarolor.pinyin.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 统计：每个事件记一行，攒够一批交给LogMessageHandler保存到文件，网络就绪后上传
 */
public final class StatsLogger {

	/** 进入"我的"页的时间和累计停留时长 */
	public static long enterTime;
	public static long stayTime;
	/** 渠道 */
	public static String fromChannel = "ring";

	/** 内存里攒够这么多行就写文件 */
	static final int FLUSH_LINES = 20;
	/**
	 * Guards the stats file, so an append in saveBytes never falls between the read and the delete
	 * in uploadPending.
	 */
	private static final Object fileLock = new Object();
	private static StatsLogger instance;

	/**
	 * Receives what 0 with text to save, what 1 with text to upload, and the bare what 3 and 4
	 * from onNetworkReady.
	 */
	private final LogMessageHandler handler = new LogMessageHandler(this);
	private final StringBuilder pending = new StringBuilder();
	/**
	 * Lines in pending since the last flush; changed only while holding pending.
	 */
	private int pendingLines;

	private StatsLogger() {
	}

	public static synchronized StatsLogger getInstance() {
		if (instance == null) {
			instance = new StatsLogger();
			// Runs inside the class lock right after creation, so this thread is started once per
			// process.
			new Thread(new LogNetworkWaiter(instance)).start();
		}
		return instance;
	}

	/**
	 * 统计文件
	 */
	static File getLogFile() {
		return new File(AppConfig.dataDir, "stats.log");
	}

	/**
	 * 追加到统计文件
	 */
	public static void saveBytes(byte[] data) {
		synchronized (fileLock) {
			try {
				OutputStream out = new FileOutputStream(getLogFile(), true);
				try {
					out.write(data);
				} finally {
					out.close();
				}
			} catch (IOException e) {
				// On failure the batch is dropped; nothing keeps it for a retry.
				e.printStackTrace();
			}
		}
	}

	/**
	 * 统计的上传地址：服务器地址(CacheCleaner的base)下的log
	 */
	static String logUrl() {
		String base = CacheCleaner.baseUrl != null ? CacheCleaner.baseUrl
				: AppConfig.getString(R.string.server_base_url);
		// For example a base of x/api or x/api/ both give x/api/log.
		return (base.endsWith("/") ? base : base + "/") + "log";
	}

	/**
	 * POST到统计地址，成功返回true
	 */
	public static boolean uploadBytes(byte[] data) {
		HttpURLConnection conn = null;
		try {
			// The request url text is appended straight after log, with no separator added.
			conn = (HttpURLConnection) new URL(logUrl() + AppContext.getRequestUrl())
					.openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
			OutputStream out = conn.getOutputStream();
			out.write(data);
			out.close();
			// Only 200 counts as success; any other code returns false after the body is sent.
			return conn.getResponseCode() == HttpURLConnection.HTTP_OK;
		} catch (IOException e) {
			Logger.log("StatsLogger", "upload failed: " + e);
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * 状态：用户、SIM卡、启动次数、"我的"页停留时长和两个开关
	 */
	public static String buildPayload(boolean status, boolean ck) {
		JSONObject json = new JSONObject();
		try {
			json.put("uid", UserSession.uid);
			json.put("imsi", AppConstants.imsi);
			json.put("launch", AppState.launchCount);
			json.put("stay", stayTime);
			// Both flags are sent as 1 or 0, and time is the moment the payload is built, in
			// milliseconds.
			json.put("status", status ? 1 : 0);
			json.put("ck", ck ? 1 : 0);
			json.put("time", System.currentTimeMillis());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	/**
	 * 页面路径后面加上歌曲id
	 */
	public static String buildRoadIds(String roadIds, String musicId) {
		// Examples: a,b with 7 gives a,b,7; an empty roadIds gives 7; an empty musicId gives a,b.
		// When both are empty, musicId is returned as it is.
		if (StringUtils.isEmpty(roadIds)) {
			return musicId;
		}
		return StringUtils.isEmpty(musicId) ? roadIds : roadIds + "," + musicId;
	}

	/**
	 * 对象(LogInfo、AdItem等)的公开字段，统计行里用
	 */
	static String describe(Object o) {
		JSONObject json = new JSONObject();
		for (Field f : o.getClass().getFields()) {
			try {
				if (!Modifier.isStatic(f.getModifiers())) {
					// JSONObject.put drops the key when the value is null, so null fields do not
					// appear; a field that fails to convert is skipped and the rest are still
					// written.
					json.put(f.getName(), f.get(o));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return json.toString();
	}

	/**
	 * 记一行：时间、事件名、各个值，用tab隔开
	 */
	private void write(String event, Object... values) {
		StringBuilder line = new StringBuilder();
		line.append(System.currentTimeMillis()).append('\t').append(event);
		if (values != null) {
			for (Object v : values) {
				// Null, strings, numbers and booleans go in as text, with null as the word null;
				// any other object becomes describe's JSON. Example: click with a and 3 gives T,
				// tab, click, tab, a, tab, 3, where T is the current millis.
				line.append('\t').append(v == null || v instanceof String || v instanceof Number
						|| v instanceof Boolean ? v : describe(v));
			}
		}
		boolean full;
		synchronized (pending) {
			pending.append(line).append('\n');
			// Append and count change together under pending's lock, and the flush runs after the
			// lock is released; a second flush racing this one just finds less or nothing to send.
			full = ++pendingLines >= FLUSH_LINES;
		}
		if (full) {
			flushPending();
		}
	}

	/**
	 * 内存里的行交给SaveLogTask写文件
	 */
	public final void flushPending() {
		String text;
		synchronized (pending) {
			text = pending.toString();
			pending.setLength(0);
			// Taking and clearing the buffer in one locked step means each line goes out in
			// exactly one batch.
			pendingLines = 0;
		}
		if (text.length() > 0) {
			handler.obtainMessage(0, text).sendToTarget();
		}
	}

	/**
	 * 文件里保存的行交给UploadLogTask上传，文件清空
	 */
	public final void uploadPending() {
		String text = null;
		synchronized (fileLock) {
			File file = getLogFile();
			// Read and delete happen under fileLock, so lines appended later start a new file
			// instead of being deleted unread.
			byte[] data = FileReadUtil.readBytes(file.getAbsolutePath());
			if (data != null) {
				text = new String(data);
				file.delete();
			}
		}
		if (!StringUtils.isEmpty(text)) {
			handler.obtainMessage(1, text).sendToTarget();
		}
	}

	/**
	 * now为true时马上上传，否则保存到文件等下次上传
	 */
	public final void uploadPayload(String payload, boolean now) {
		// Uses the same message codes as the flush and upload paths: 1 sends now, 0 saves.
		handler.obtainMessage(now ? 1 : 0, payload).sendToTarget();
	}

	/**
	 * 网络就绪(移动用户等到彩铃状态查询完)：上传状态，再上传保存的统计
	 */
	public final void onNetworkReady() {
		SpConfig sp = SpConfig.getInstance();
		// Queued before message 3 on the same handler, so it is handled first; crbtOpen and
		// ordered travel as arg1 and arg2, each 1 or 0.
		Message.obtain(handler, 4, sp.crbtOpen ? 1 : 0, sp.ordered ? 1 : 0).sendToTarget();
		handler.sendEmptyMessage(3);
	}

	/**
	 * Each of these writes one line whose event name is the method's name; for example, logAdClick
	 * writes logAdClick.
	 */
	public final void click(Object... values) { write("click", values); }
	public final void enter(Object... values) { write("enter", values); }
	public final void page(Object... values) { write("page", values); }
	public final void log(Object... values) { write("log", values); }
	public final void record(Object... values) { write("record", values); }
	public final void report(Object... values) { write("report", values); }
	public final void reportInit(Object... values) { write("reportInit", values); }
	public final void onEvent(Object... values) { write("onEvent", values); }
	public final void onSearch(Object... values) { write("onSearch", values); }
	public final void logAction(Object... values) { write("logAction", values); }
	public final void logAdAction(Object... values) { write("logAdAction", values); }
	public final void logAdClick(Object... values) { write("logAdClick", values); }
	public final void logAdDisplay(Object... values) { write("logAdDisplay", values); }
	public final void logAdOperation(Object... values) { write("logAdOperation", values); }
	public final void logCall(Object... values) { write("logCall", values); }
	public final void logClick(Object... values) { write("logClick", values); }
	public final void logDialogClick(Object... values) { write("logDialogClick", values); }
	public final void logDialogEvent(Object... values) { write("logDialogEvent", values); }
	public final void logEnter(Object... values) { write("logEnter", values); }
	public final void logEvent(Object... values) { write("logEvent", values); }
	public final void logGiftClick(Object... values) { write("logGiftClick", values); }
	public final void logOrderResult(Object... values) { write("logOrderResult", values); }
	public final void logPage(Object... values) { write("logPage", values); }
	public final void logPageClick(Object... values) { write("logPageClick", values); }
	public final void logPageEnter(Object... values) { write("logPageEnter", values); }
	public final void logPageOpen(Object... values) { write("logPageOpen", values); }
	public final void logResult(Object... values) { write("logResult", values); }
	public final void logSelect(Object... values) { write("logSelect", values); }
	public final void logStat(Object... values) { write("logStat", values); }
	public final void logSubPageEnter(Object... values) { write("logSubPageEnter", values); }
	public final void logView(Object... values) { write("logView", values); }
}
