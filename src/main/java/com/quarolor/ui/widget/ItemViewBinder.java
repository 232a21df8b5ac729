package com.quarolor.ui.widget;

import android.view.View;

/**
 * Item view handler
 */
public interface ItemViewBinder {
	/**
	 * Bind item view
	 */
	public void bindView(View convertView, int position);

	/**
	 * @return 用于复用convertView
	 */
	public int getItemType(int position);
}
