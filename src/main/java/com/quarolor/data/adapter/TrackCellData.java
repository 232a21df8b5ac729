/*
 * Plain holder for a track cell; last starts false and changes only when the field is assigned
 * after construction.
 */
package com.quarolor.data.adapter;

import com.quarolor.model.RecomSong;

/**
 * A track row: the song and the ExpandManager of its list. last marks the list's final track.
 */
public class TrackCellData {
	public RecomSong track;
	public ExpandManager expandManager;
	public boolean last = false;

	public TrackCellData(RecomSong track, ExpandManager expandManager) {
		this.track = track;
		this.expandManager = expandManager;
	}
}
