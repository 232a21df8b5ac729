/*
 * Callback given the index of a tab tapped while its page is already shown.
 */
package com.quarolor.ui.widget.pageindicator;

/**
 * Told when the tab of the page already shown is tapped again.
 */
public interface OnTabReselectedListener {
	void onTabReselected(int position);
}
