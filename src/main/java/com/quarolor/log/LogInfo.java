/*
 * Plain holder with no logic. When an instance is passed to a StatsLogger method, describe writes
 * its public fields as JSON keys named after the fields. Null strings are left out, and every int
 * is always written, 0 if unset.
 */
package com.quarolor.log;

/**
 * 一次播放或者操作的统计信息，由StatsLogger.report上报
 */
public class LogInfo {
	public String id;
	public String name;
	public String code;
	public String contentId;
	public String itemId;
	public String ringId;
	public String songId;
	public String toneId;
	public String trackId;
	public String channel;
	public String source;
	public String module;
	public String page;
	public String action;
	public String remark;
	public String extra;
	public String fee;
	public String duration;
	public String logId;
	public String logName;
	public String logOwner;
	public String logExtra;
	public int type;
	public int logType;
	public int logSource;
	public int clickType;
	public int actionType;
	public int contentType;
	public int sourceType;
	/** 播放的时长、进度和错误码 */
	public int elapsed;
	public int position;
	public int errorCode;
}
