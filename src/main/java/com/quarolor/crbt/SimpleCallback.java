package com.quarolor.crbt;

/**
 * Single hook that both ConfirmCallbackListener and CancelCallbackListener call.
 */
public interface SimpleCallback {
	public abstract void onStart();
}
