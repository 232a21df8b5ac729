/*
 * Plain data holder for a queued push; every field is public and stays unset until a caller fills
 * it.
 */
package com.quarolor.ad;

/**
 * One queued notification push, built from an ad material and its session's limits.
 */
public final class PushItem {
	public String publishId;
	public String positionId;
	public String materielId;
	public String name;
	public String desc;
	public String deadline;
	public String adType;
	public String pic;
	public String url;
	public String type;
	public String dt;
	public int pushTime;
	public int pushCount;
	public int historyNumber;
	/**
	 * Starts false, like every boolean field here; nothing in this class changes it.
	 */
	public boolean shown;
	/** Also passed to RWebActivity as the "downCancelAllow" extra. */
	public boolean allowDownCancel;
}
