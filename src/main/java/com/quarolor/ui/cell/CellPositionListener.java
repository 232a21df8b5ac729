/*
 * Single callback that receives a playback progress value from a row's player.
 */
package com.quarolor.ui.cell;

/**
 * Told by a row's player how far playback has got, so the list can restore it on rebind.
 */
public interface CellPositionListener {
	void setProgress(int progress);
}
