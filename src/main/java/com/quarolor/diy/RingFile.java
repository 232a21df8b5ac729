/*
 * Holds an audio file's id, name and path, fixed at construction, plus a duration in milliseconds
 * that prepare can fill from the file's metadata.
 */
package com.quarolor.diy;

import android.media.MediaMetadataRetriever;

import java.io.File;

/**
 * An audio file that can be cut into a ring; duration in ms, 0 while unknown.
 */
public class RingFile {
	private final int id;
	private final String name;
	private final String path;
	private int duration;

	public RingFile(int id, String name, String path, int duration) {
		this.id = id;
		this.name = name;
		this.path = path;
		this.duration = duration;
	}

	public final int getId() {
		return id;
	}

	public final String getName() {
		return name;
	}

	public final String getPath() {
		return path;
	}

	public final int getDuration() {
		return duration;
	}

	public final void setDuration(int duration) {
		this.duration = duration;
	}

	/**
	 * Reads the duration from the file when it is still unknown.
	 */
	public final void prepare() {
		// Returns at once when the duration is known or the file is gone, so a known duration is
		// never read again.
		if (duration > 0 || !new File(path).exists()) {
			return;
		}
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(path);
			String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			if (value != null) {
				// A non-numeric value throws NumberFormatException, a RuntimeException caught
				// below, which leaves duration at 0.
				duration = Integer.parseInt(value);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
		} finally {
			try {
				// Released whether or not reading succeeded; errors from release are ignored.
				retriever.release();
			} catch (Exception e) {
			}
		}
	}
}
