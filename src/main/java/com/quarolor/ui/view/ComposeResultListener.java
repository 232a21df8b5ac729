package com.quarolor.ui.view;

/**
 * Receives the id and state of a composed word ring.
 */
interface ComposeResultListener {
	void onResult(String id, String state);
}
