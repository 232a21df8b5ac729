/*
 * Declares a one-method callback type: onDone takes no arguments and returns no value.
 */
package com.quarolor.ui.view;

public interface ActionCallback {
	void onDone();
}
