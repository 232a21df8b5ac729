package com.quarolor.crbt;

/**
 * Two-button dialog outcome.
 */
public interface DialogCallback {
	void onConfirm();

	void onCancel();
}
