/*
 * Receives the outcome of an audio cut: either the finished file and its duration, or a failure
 * code.
 */
package com.garvolio.audio.edit;

/**
 * Result of an AudioCutter cut: the new file and its length in ms, or the failed source and code.
 */
public interface CaptureCallback {
	void onCaptureFinished(String path, int duration);

	void onCaptureFailed(String path, int code);
}
