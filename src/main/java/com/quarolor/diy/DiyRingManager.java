/*
 * Singleton holding the saved DIY cuts as Track objects, loaded lazily from the diy_rings
 * preference and written back as a JSON array after every add or delete. The synchronized methods
 * share the cached rings list, and callers only see copies of it from loadRings. It also lists
 * songs two ways: from the media store, mp3 only, and by walking the storage tree for .mp3 and
 * .wav files. Setting a ring is handed to HotRingManager.
 */
package com.quarolor.diy;

import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;

import com.quarolor.contacts.AppConfig;
import com.quarolor.contacts.HotRingManager;
import com.quarolor.log.Logger;
import com.quarolor.model.LocalSong;
import com.quarolor.model.Track;
import com.quarolor.pinyin.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * DIY rings: the cuts saved so far (kept in "diy_rings" across restarts), the phone's songs to
 * cut from, and setting a DIY ring on the phone.
 */
public final class DiyRingManager {
	static final String RINGS_KEY = "diy_rings";
	/** The audio files the scan lists and the cutter can cut. */
	static final String[] AUDIO_TYPES = { ".mp3", ".wav" };

	private static DiyRingManager instance;
	/**
	 * null until the first loadRings; every mutator calls loadRings first, so the list exists
	 * before it is changed.
	 */
	private List rings;

	public static synchronized DiyRingManager getInstance() {
		if (instance == null) {
			instance = new DiyRingManager();
		}
		return instance;
	}

	/**
	 * The saved DIY rings (Track), newest first.
	 */
	public final synchronized List loadRings() {
		if (rings == null) {
			rings = new ArrayList();
			String saved = AppConfig.Preferences.readString(RINGS_KEY, false);
			try {
				// An empty or missing value reads as an empty array.
				JSONArray array = new JSONArray(StringUtils.isEmpty(saved) ? "[]" : saved);
				for (int i = 0; i < array.length(); i++) {
					rings.add(new Track(array.getJSONObject(i)));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// A copy, so callers may change the returned list without touching the cache.
		return new ArrayList(rings);
	}

	public final synchronized void addRing(Track track) {
		loadRings();
		// Index 0 keeps newest first, the order save writes.
		rings.add(0, track);
		save();
	}

	/**
	 * Removes a DIY ring and its file.
	 */
	public final synchronized void deleteRing(Track track) {
		loadRings();
		// Walks backwards so removals do not skip the next row; matches the same object or any
		// ring with an equal save path, so duplicates go too.
		for (int i = rings.size() - 1; i >= 0; i--) {
			Track saved = (Track) rings.get(i);
			if (saved == track || saved.getSavePath() != null && saved.getSavePath().equals(track.getSavePath())) {
				rings.remove(i);
			}
		}
		// The file is deleted even when no saved ring matched.
		if (track.getSavePath() != null) {
			new File(track.getSavePath()).delete();
		}
		save();
	}

	private void save() {
		JSONArray array = new JSONArray();
		for (int i = 0; i < rings.size(); i++) {
			array.put(((Track) rings.get(i)).toJson());
		}
		// Writes the whole list each time, encoded with the default charset.
		AppConfig.Preferences.writeBytes(RINGS_KEY, array.toString().getBytes(), false);
	}

	/**
	 * The mp3 songs of the media store as LocalSong (id, title, path).
	 */
	public static List listAudioRings(Context context) {
		List list = new ArrayList();
		Cursor cursor = null;
		try {
			// Only rows with MIME type audio/mpeg, sorted by title.
			cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
							MediaStore.Audio.Media.DATA }, MediaStore.Audio.Media.MIME_TYPE + "=?",
					new String[] { "audio/mpeg" }, MediaStore.Audio.Media.TITLE);
			// A null cursor, which query may return, gives an empty list.
			while (cursor != null && cursor.moveToNext()) {
				LocalSong song = new LocalSong();
				song.id = cursor.getString(0);
				song.title = cursor.getString(1);
				song.path = cursor.getString(2);
				list.add(song);
			}
		} catch (Exception e) {
			// Any failure is logged and the songs read so far are returned.
			Logger.log("diy", "listAudioRings failed: " + e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	/**
	 * The audio files (AUDIO_TYPES) under the storage root, in folder order.
	 */
	public final List scanAudioFiles(Context context) {
		List list = new ArrayList();
		String root = AppConfig.storageRootPath;
		// Falls back to the external storage directory when no root path is set.
		scan(new File(root != null ? root : Environment.getExternalStorageDirectory().getPath()), list, 0);
		return list;
	}

	private static void scan(File dir, List list, int depth) {
		File[] files = dir.listFiles();
		// Stops at unreadable folders, where listFiles gives null, and past depth 8; the root is
		// depth 0, so at most nine levels are searched.
		if (files == null || depth > 8) {
			return;
		}
		for (int i = 0; i < files.length; i++) {
			File file = files[i];
			if (file.isDirectory()) {
				// Hidden folders are skipped, but hidden files are still listed.
				if (!file.isHidden()) {
					scan(file, list, depth + 1);
				}
				continue;
			}
			String name = file.getName();
			for (int j = 0; j < AUDIO_TYPES.length; j++) {
				// Example: Song.MP3 matches .mp3 and becomes an entry named Song; each id is the
				// list size plus one, so ids run 1, 2, 3 in scan order.
				if (name.toLowerCase().endsWith(AUDIO_TYPES[j])) {
					list.add(new LocalAudioEntry(list.size() + 1, name.substring(0, name.length() - AUDIO_TYPES[j].length()),
							file.getAbsolutePath()));
					break;
				}
			}
		}
	}

	/**
	 * Asks where to use a DIY ring and sets it.
	 */
	public final void showRingOptions(Context context, Track track) {
		HotRingManager.getInstance().showRingDialog(context, null, track.getTitle(), track.getSavePath());
	}
}
