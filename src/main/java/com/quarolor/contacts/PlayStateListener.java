/*
 * A callback with one method that receives the formatted playback time text.
 */
package com.quarolor.contacts;

/**
 * Receives the "current/total" time text of a playing ring.
 */
public interface PlayStateListener {
	void setTimeText(String text);
}
