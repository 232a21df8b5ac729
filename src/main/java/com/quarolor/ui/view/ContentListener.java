package com.quarolor.ui.view;

/**
 * Called when the action icon of the title bar is tapped.
 */
public interface ContentListener {
	void onAction();
}
