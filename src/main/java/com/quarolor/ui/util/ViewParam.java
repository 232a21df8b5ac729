/*
 * Plain mutable holder for every field a page might read. Each field starts at its Java default of
 * null, 0 or false, and the second constructor sets only title.
 */
package com.quarolor.ui.util;

import com.quarolor.log.ClickLog;
import com.quarolor.model.Playlist;

/**
 * 打开页面时传给页面的参数
 */
public class ViewParam {
	/** 标题 */
	public String title;
	/** 页面类型，也用作缓存的key */
	public String type;
	public String pageType;
	public String key;
	public String source;
	public String subSource;
	public String path;
	public String id;
	public String url;
	public String style;
	public String pageName;
	public String pageTag;
	/** 统计用的分类、渠道、资费、时长 */
	public String category;
	public String channel;
	public String fee;
	public String duration;
	/** 页面的数据 */
	public Object data;
	public Object extra;
	public Object payload;
	public Playlist playlist;
	public ClickLog openFrom;
	public int position;
	public int selectedIndex;
	/** 标题栏的设置 */
	public boolean visible;
	public boolean showBack;
	public boolean mainTab;
	public boolean embedded;
	public boolean cached;
	public boolean needRefresh;
	public boolean forceReload;
	public boolean forceRefresh;

	/**
	 * No defaults are assigned here, so flags such as visible and showBack stay false unless the
	 * caller sets them.
	 */
	public ViewParam() {
	}

	public ViewParam(String title) {
		this.title = title;
	}
}
