/*
 * Callback interface with one argument-free method, so it carries no values.
 */
package com.quarolor.diy;

/**
 * Told when the cut range changes.
 */
public interface ProgressListener {
	void onProgress();
}
