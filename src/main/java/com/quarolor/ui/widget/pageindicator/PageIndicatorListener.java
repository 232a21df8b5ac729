/*
 * Callback given the index of the page picked on an indicator.
 */
package com.quarolor.ui.widget.pageindicator;

/**
 * Told when a page is picked on an indicator.
 */
public interface PageIndicatorListener {
	void onTabSelected(int position);
}
