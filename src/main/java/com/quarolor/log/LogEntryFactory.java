/*
 * Builds ClickLog records. The six-argument create fills path, origin, trigger, keyword, track and
 * list position. The seven-argument create reuses it and adds source and result code. The
 * remaining methods forward their arguments unchanged to one of these two.
 */
package com.quarolor.log;

/**
 * 生成点击来源
 */
public final class LogEntryFactory {

	private LogEntryFactory() {
	}

	public static ClickLog create(String roadIds, String from, int trigger, String keyword,
			String trackId, int position) {
		ClickLog log = new ClickLog(roadIds, from);
		log.trigger = trigger;
		log.keyword = keyword;
		log.trackId = trackId;
		log.position = position;
		return log;
	}

	public static ClickLog createClickLog(String roadIds, String from, int trigger, String keyword,
			String trackId, int position) {
		return create(roadIds, from, trigger, keyword, trackId, position);
	}

	/**
	 * 带来源和结果码的点击来源，赠送时使用
	 */
	public static ClickLog create(String roadIds, String from, int trigger, int source,
			int resultCode, String keyword, String trackId) {
		// Position is set to -1 here rather than left at the default 0.
		ClickLog log = create(roadIds, from, trigger, keyword, trackId, -1);
		log.source = source;
		log.resultCode = resultCode;
		return log;
	}

	public static ClickLog createWithSource(String roadIds, String from, int trigger, int source,
			int resultCode, String keyword, String trackId) {
		return create(roadIds, from, trigger, source, resultCode, keyword, trackId);
	}

	public static ClickLog createGiftLog(String roadIds, String from, int trigger, int source,
			int resultCode, String keyword, String trackId) {
		return create(roadIds, from, trigger, source, resultCode, keyword, trackId);
	}
}
