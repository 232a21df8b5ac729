/*
 * Manages rings kept on the phone through a lazily created singleton: a downloaded-ring list held
 * in memory and saved as JSON under the rings key, sharing by SMS or a text chooser, and setting
 * files as system sounds. A download runs on a plain thread in RingDownloadTask. Its result comes
 * back through the main-looper handler to onDownloaded, which lists the ring and, when the dialog
 * supplied options, passes the file to setSystemRing. The list methods are synchronized on the
 * instance and call getDownloadedRings first, so the saved list is loaded before it is changed.
 */
package com.quarolor.contacts;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.quarolor.crbt.PlayUrlUtils;
import com.quarolor.crbt.SpConfig;
import com.quarolor.event.bus.EventBus;
import com.quarolor.log.Logger;
import com.quarolor.model.DownloadedRing;
import com.quarolor.model.LocalSong;
import com.quarolor.pinyin.StringUtils;
import com.quarolor.pinyin.ToastUtil;
import com.quarolor.ui.dialog.RingtoneSetDialog;
import com.quarolor.ui.dialog.ShareDialog;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plain (non-CRBT) rings on the phone: downloads kept in "downloaded_rings" (MyDownloadView),
 * sharing, and setting a file as ringtone, notification or alarm through the media store and
 * RingtoneManager.
 */
public final class HotRingManager {
	static final String RINGS_KEY = "downloaded_rings";
	static final String WEIBO_PACKAGE = "com.sina.weibo";
	/** What a cell last handed over; pendingOrder is the same holder. */
	public static final PendingRing pending = new PendingRing();
	/**
	 * Both names refer to one object, so a write through either is seen through the other.
	 */
	public static final PendingRing pendingOrder = pending;

	private static HotRingManager instance;
	/**
	 * Bound to the main looper, so the RingDownloadResult posted by download threads runs on the
	 * UI thread.
	 */
	final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Null until the first read; after that it is the in-memory copy that saveRings writes out.
	 */
	private List downloadedRings;

	public static synchronized HotRingManager getInstance() {
		if (instance == null) {
			instance = new HotRingManager();
		}
		return instance;
	}

	public static void init() {
		getInstance();
	}

	/**
	 * The link text of a gift SMS for a ring.
	 */
	public static String getContent(String musicId) {
		// The link from this method always carries source=sms.
		return getInstance().getRingUrl(musicId, true);
	}

	/**
	 * The ring's page under the configured wap prefix; an SMS link carries source=sms.
	 */
	public final String getRingUrl(String ringId, boolean sms) {
		// Example: with prefix P, ring 42 and sms true, the result is P followed by
		// "id=42&source=sms".
		return SpConfig.getInstance().getWapPrompt() + "id=" + ringId + (sms ? "&source=sms" : "");
	}

	/**
	 * Percent (0..100) of cur within total, both in ms; 0 while total is unknown.
	 */
	public static int calculateProgress(int total, int cur) {
		// Non-positive values give 0, so an unknown total never leads to a division by zero.
		if (total <= 0 || cur <= 0) {
			return 0;
		}
		// Long arithmetic avoids int overflow; for example, cur 30000 of total 120000 gives 25,
		// and a cur past total is capped at 100.
		return (int) Math.min(100L, cur * 100L / total);
	}

	/**
	 * The downloaded rings, newest first.
	 */
	public final synchronized List getDownloadedRings() {
		if (downloadedRings == null) {
			downloadedRings = new ArrayList();
			String saved = AppConfig.Preferences.readString(RINGS_KEY, false);
			try {
				// A missing or empty value parses as an empty array; a bad entry stops the parsing
				// there and keeps the entries read before it.
				JSONArray array = new JSONArray(StringUtils.isEmpty(saved) ? "[]" : saved);
				for (int i = 0; i < array.length(); i++) {
					downloadedRings.add(new DownloadedRing(array.getJSONObject(i)));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Returns a copy, so callers can neither change the stored list nor see later changes to
		// it.
		return new ArrayList(downloadedRings);
	}

	/**
	 * Downloads the ring into the download folder and lists it.
	 */
	public final void download(Context context, DownloadedRing ring, String category, String channel,
			int kind, int count, String id) {
		// Null options make onDownloaded only list the ring and show a message, without setting
		// it.
		fetch(context, ring, null);
	}

	/**
	 * Share targets (share_dialog_layout): 1 SMS, 2 Weibo, 3 any app that takes text.
	 */
	public final void shareRing(Context context, DownloadedRing ring, String category, String channel,
			int kind, int count, String id) {
		ShareDialog dialog = new ShareDialog(context);
		// Each row gets its own listener whose target number sendShareText turns into SMS, Weibo
		// or a chooser.
		dialog.setFirstClickListener(new ShareTargetListener(this, dialog, ring, 1));
		dialog.setSecondClickListener(new ShareTargetListener(this, dialog, ring, 2));
		dialog.setThirdClickListener(new ShareTargetListener(this, dialog, ring, 3));
		dialog.show();
	}

	/**
	 * Sends the share text of a ring through SMS (target 1), the Weibo app when installed
	 * (target 2), or any app that takes text.
	 */
	final void sendShareText(Context context, DownloadedRing ring, int target) {
		// Only the SMS text carries source=sms in its link.
		String text = SpConfig.getInstance().getSharePrompt() + getRingUrl(ring.id, target == 1);
		Intent intent;
		if (target == 1) {
			intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
			intent.putExtra("sms_body", text);
		} else {
			intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_TEXT, text);
			intent.setPackage(WEIBO_PACKAGE);
			// Target 3, or target 2 when no app handles the Weibo package, clears the package and
			// wraps the intent in a chooser.
			if (target != 2 || intent.resolveActivity(context.getPackageManager()) == null) {
				intent.setPackage(null);
				intent = Intent.createChooser(intent, "分享到");
			}
		}
		// Lets the activity start even when the context is not an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Asks where to use the ring, downloads it if needed and sets it.
	 */
	public final void setRingtone(Context context, DownloadedRing ring, int kind, int count) {
		// A ring is passed with no path, so RingSetListener downloads it before setting it.
		showRingDialog(context, ring, ring.name, null);
	}

	public final void playRing(Context context, DownloadedRing ring, int kind, int count) {
		setRingtone(context, ring, kind, count);
	}

	public final void downloadRingtone(Context context, DownloadedRing ring, int kind, int count) {
		setRingtone(context, ring, kind, count);
	}

	/**
	 * Asks where to use a local audio file and sets it.
	 */
	public final void setRing(Context context, LocalSong song) {
		// A local song is passed with no ring, so RingSetListener sets its path directly.
		showRingDialog(context, null, song.title, song.path);
	}

	/**
	 * RingtoneSetDialog for a ring to download (ring) or a local file (path).
	 */
	public final void showRingDialog(Context context, DownloadedRing ring, String title, String path) {
		RingtoneSetDialog dialog = new RingtoneSetDialog(context);
		dialog.setConfirmListener(new RingSetListener(this, dialog, context, ring, title, path));
		dialog.show();
	}

	/**
	 * Downloads the ring off the main thread unless its file is there; then lists it and, with
	 * options, sets it as ringtone/notification/alarm.
	 */
	final void fetch(Context context, DownloadedRing ring, boolean[] options) {
		String url = PlayUrlUtils.produceRealPlayUrl(ring.playUrl);
		// A null real URL means the ring can't be fetched; the user gets a message and no thread
		// is started.
		if (url == null) {
			ToastUtil.show("这一首暂时不能下载和设置铃声哦~");
			return;
		}
		// The target file is worked out from the ring before the thread starts, so
		// RingDownloadTask can skip the fetch when that file already exists.
		new Thread(new RingDownloadTask(this, context, ring, url, getRingFile(ring), options)).start();
	}

	/**
	 * On the main thread, after fetch.
	 */
	final void onDownloaded(Context context, DownloadedRing ring, File file, boolean ok, boolean[] options) {
		// Nothing is listed when the download failed.
		if (!ok) {
			ToastUtil.show("下载失败，请稍后重试");
			return;
		}
		addDownloadedRing(ring);
		if (options == null) {
			ToastUtil.show("下载完成，可以在铃声管理里设置");
		} else {
			// Not quiet, so setSystemRing shows its own result message; options holds ringtone,
			// notification and alarm in that order.
			setSystemRing(context, false, ring.name, file.getAbsolutePath(), options[0], options[1], options[2]);
		}
	}

	/**
	 * Rings are matched by id as a string; an id already listed changes nothing and posts no
	 * event.
	 */
	final synchronized void addDownloadedRing(DownloadedRing ring) {
		getDownloadedRings();
		for (int i = 0; i < downloadedRings.size(); i++) {
			if (String.valueOf(ring.id).equals(((DownloadedRing) downloadedRings.get(i)).id)) {
				return;
			}
		}
		// Newest first: the new ring goes to the front, then the list is saved and event 7 is
		// posted.
		downloadedRings.add(0, ring);
		saveRings();
		EventBus.getInstance().post(7, null);
	}

	/**
	 * Removes a downloaded ring from the list and deletes its file.
	 */
	public final synchronized void deleteRing(DownloadedRing ring) {
		if (ring == null) {
			return;
		}
		getDownloadedRings();
		// Walks backwards so that a removal doesn't skip the next entry; every entry with the id
		// is removed.
		for (int i = downloadedRings.size() - 1; i >= 0; i--) {
			if (String.valueOf(ring.id).equals(((DownloadedRing) downloadedRings.get(i)).id)) {
				downloadedRings.remove(i);
			}
		}
		// The file is deleted even when the ring wasn't in the list.
		getRingFile(ring).delete();
		saveRings();
	}

	/**
	 * Both callers hold the instance lock and have loaded downloadedRings before calling this.
	 */
	private void saveRings() {
		JSONArray array = new JSONArray();
		for (int i = 0; i < downloadedRings.size(); i++) {
			array.put(toJson((DownloadedRing) downloadedRings.get(i)));
		}
		AppConfig.Preferences.writeBytes(RINGS_KEY, array.toString().getBytes(), false);
	}

	/**
	 * Where a downloaded ring is kept: downloadDir/ring_ID with the url's extension.
	 */
	static File getRingFile(DownloadedRing ring) {
		String url = ring.playUrl == null ? "" : ring.playUrl;
		int dot = url.lastIndexOf('.');
		// The URL's suffix is used only if its dot comes after the last slash and the suffix is at
		// most five characters including the dot; for example, ".../a.aac" gives ".aac" and
		// ".../dir.v2/file" gives ".mp3".
		String ext = dot > url.lastIndexOf('/') && url.length() - dot <= 5 ? url.substring(dot) : ".mp3";
		return new File(AppConfig.downloadDir, "ring_" + ring.id + ext);
	}

	/**
	 * In the keys DownloadedRing(JSONObject) reads back.
	 */
	private static JSONObject toJson(DownloadedRing ring) {
		// detail is saved under album, ringType under type, picUrl under image and playUrl under
		// url.
		JSONObject json = new JSONObject();
		try {
			json.put("id", ring.id);
			json.put("name", ring.name);
			json.put("singer", ring.singer);
			json.put("album", ring.detail);
			json.put("duration", ring.duration);
			json.put("type", ring.ringType);
			json.put("image", ring.picUrl);
			json.put("url", ring.playUrl);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * The current default sound of a RingtoneManager type (1 ringtone, 2 notification, 4 alarm),
	 * with its title and file path, or null when none is set.
	 */
	public final LocalSong getHotSong(Context context, int type) {
		Uri uri = RingtoneManager.getActualDefaultRingtoneUri(context, type);
		// Null when no default sound is set for this type.
		if (uri == null) {
			return null;
		}
		LocalSong song = new LocalSong();
		// Any type other than ringtone or notification is labelled alarm.
		song.ringType = type == RingtoneManager.TYPE_RINGTONE ? "ringtone"
				: type == RingtoneManager.TYPE_NOTIFICATION ? "notification" : "alarm";
		// Starts from the URI and its last path segment; these are replaced by the media row's
		// title and file path when the query finds them.
		song.path = uri.toString();
		song.title = uri.getLastPathSegment();
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri,
					new String[] { MediaStore.MediaColumns.TITLE, MediaStore.MediaColumns.DATA }, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				song.title = cursor.getString(0);
				if (!StringUtils.isEmpty(cursor.getString(1))) {
					song.path = cursor.getString(1);
				}
			}
		} catch (Exception e) {
			// A failed query is logged, and the values taken from the URI are returned.
			Logger.log("HotRingManager", "getHotSong " + type + ": " + e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return song;
	}

	/**
	 * Enters the file in the media store (or updates its entry) and makes it the default for each
	 * chosen use. quiet leaves the result message to the caller.
	 */
	public static boolean setSystemRing(Context context, boolean quiet, String title, String path,
			boolean ring, boolean notification, boolean alarm) {
		boolean ok = false;
		Cursor cursor = null;
		try {
			// String.valueOf turns a null path into the text "null", so a null path fails the
			// exists check here instead of throwing a NullPointerException later.
			File file = new File(String.valueOf(path));
			if (!file.exists()) {
				throw new IllegalArgumentException("no file " + path);
			}
			ContentResolver resolver = context.getContentResolver();
			ContentValues values = new ContentValues();
			values.put(MediaStore.MediaColumns.TITLE, title);
			// Only a ".wav" suffix gets the wav type; every other file is declared as MPEG audio.
			values.put(MediaStore.MediaColumns.MIME_TYPE, path.endsWith(".wav") ? "audio/x-wav" : "audio/mpeg");
			values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, ring);
			values.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, notification);
			values.put(MediaStore.Audio.AudioColumns.IS_ALARM, alarm);
			values.put(MediaStore.Audio.AudioColumns.IS_MUSIC, false);
			// From Android 10 the media store takes no file paths: the file is copied into an
			// entry of its own under Ringtones/, found again by its name.
			boolean scoped = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
			Uri table;
			String column;
			if (scoped) {
				table = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
				column = MediaStore.MediaColumns.DISPLAY_NAME;
				values.put(column, file.getName());
				values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_RINGTONES);
			} else {
				table = MediaStore.Audio.Media.getContentUriForPath(path);
				column = MediaStore.MediaColumns.DATA;
				values.put(column, path);
			}
			Uri item = null;
			// Looks up an existing row by display name (Android 10 and later) or by file path, so
			// setting the same file twice updates that row instead of adding another.
			cursor = resolver.query(table, new String[] { MediaStore.MediaColumns._ID }, column + "=?",
					new String[] { values.getAsString(column) }, null);
			if (cursor != null && cursor.moveToFirst()) {
				item = ContentUris.withAppendedId(table, cursor.getLong(0));
				resolver.update(item, values, null, null);
			} else {
				item = resolver.insert(table, values);
				if (scoped && item != null) {
					// Only a newly inserted scoped entry gets the file's bytes; an existing entry
					// keeps the content copied when it was created.
					OutputStream out = resolver.openOutputStream(item);
					try {
						Files.copy(file.toPath(), out);
					} finally {
						out.close();
					}
				}
			}
			// Each chosen use points at the same media entry.
			if (ring) {
				RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, item);
			}
			if (notification) {
				RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION, item);
			}
			if (alarm) {
				RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_ALARM, item);
			}
			// Success means an entry was found or inserted; any exception, a missing file
			// included, leaves it false.
			ok = item != null;
		} catch (Exception e) {
			Logger.log("HotRingManager", "setSystemRing failed: " + e); e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// Quiet callers such as applyRingOptions show their own message.
		if (!quiet) {
			ToastUtil.show(ok ? "设置成功" : "设置失败");
		}
		return ok;
	}

	/**
	 * Sets a saved DIY ring for the chosen uses; the caller shows the result.
	 */
	public static void applyRingOptions(Context context, String title, String path, boolean ring,
			boolean notification, boolean alarm) {
		setSystemRing(context, true, title, path, ring, notification, alarm);
	}
}
