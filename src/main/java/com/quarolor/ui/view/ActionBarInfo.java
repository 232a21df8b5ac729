package com.quarolor.ui.view;

import com.quarolor.log.Logger;

public final class ActionBarInfo {

	/**
	 * Label for this ActionBar
	 */
	public String title;
	/**
	 * ActionBar visibility,Default is visible.
	 */
	public boolean visible;
	public ContentListener listener;
	public String url;
	/**
	 * Default is disabled.
	 */
	public boolean enabled;
	public int iconRes;

	/**
	 * New instances start visible and disabled.
	 */
	public ActionBarInfo() {
		visible = true;
		enabled = false;
		Logger.debug("ActionBarInfo");
	}
}
