/*
 * A RingFile whose duration starts at 0 until prepare reads it.
 */
package com.quarolor.diy;

/**
 * An audio file found on the storage by DiyRingManager.scanAudioFiles.
 */
public final class LocalAudioEntry extends RingFile {
	public LocalAudioEntry(int id, String name, String path) {
		super(id, name, path, 0);
	}
}
