/*
 * Plain record whose public fields are set directly; the two-argument constructor fills only
 * roadIds and from, leaving the other strings null, the ints 0 and confirmed false.
 */
package com.quarolor.log;

/**
 * 点击来源：从哪个页面、哪条路径打开了订购或者赠送
 */
public class ClickLog {
	/** 经过的页面路径，上报时由StatsLogger.buildRoadIds加上歌曲id */
	public String roadIds;
	public String from;
	public String keyword;
	public String trackId;
	public String module;
	public String page;
	public String url;
	public String message;
	public int position;
	public int trigger;
	public int source;
	public int resultCode;
	public int state;
	public int type;
	public boolean confirmed;

	public ClickLog() {
	}

	public ClickLog(String roadIds, String from) {
		this.roadIds = roadIds;
		this.from = from;
	}
}
