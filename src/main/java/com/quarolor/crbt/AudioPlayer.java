package com.quarolor.crbt;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import com.garvolio.jni.DmPlayer;
import com.quarolor.contacts.AppConfig;
import com.quarolor.contacts.CacheCleaner;
import com.quarolor.log.Logger;
import com.quarolor.pinyin.DigestUtils;
import com.quarolor.pinyin.StringUtils;

import java.io.File;

/**
 * Static holder for the players. Every play call resets both, so at most one DmPlayer and one
 * MediaPlayer are in use at a time.
 */
public final class AudioPlayer {
	static MediaPlayer mediaPlayer;
	static DmPlayer dmPlayer;

	static {
		dmPlayer = null;
	}
	
	/**
	 * Plays a path through DmPlayer. A non-local path is mapped to a file in ringCacheDir named by
	 * the hash of the full play URL. If that file exists, it is opened instead of the URL.
	 */
	public static void playUrl(String url, PlayCallback callback) {
		resetPlayer();

		String real = buildPlayUrl(url);
		// Paths under either local root or /sdcard/ are used as the file path as they are.
		if (url != null && (url.startsWith(AppConfig.localRootPath) || url.startsWith(AppConfig.storageRootPath) || url.startsWith("/sdcard/"))) {
			// 本地文件直接使用原路径
		} else {
			String hash = DigestUtils.hash(real.getBytes());
			url = AppConfig.ringCacheDir + File.separator + hash;
		}

		File file = new File(url);

		Logger.debug("AUDIO", "AudioUtil:" + real);

		try {
			if (dmPlayer != null) {
				if(file.exists()){
					dmPlayer.openWithFile(url);
				}else{
					// The cache path is handed over together with the URL.
					dmPlayer.openWithURL(real, url, 0);
				}				
			}

			dmPlayer.setPlayStateListener(callback);
			dmPlayer.startPlay();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void stop() {
		if (dmPlayer != null && !dmPlayer.isStopped()) {
			dmPlayer.stop();
		}
		
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
		}
	}

	// 停止并释放两个播放器，下次播放时重新创建
	public static void release() {
		stop();
		if (dmPlayer != null) {
			dmPlayer.release();
			dmPlayer = null;
		}
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	/**
	 * Returns null for empty input. A path starting with neither "http:" nor localRootPath gets
	 * realBaseUrl prepended, e.g. "a.mp3" becomes realBaseUrl + "a.mp3".
	 */
	private static String buildPlayUrl(String str) {
		if (StringUtils.isEmpty(str)) {
			return null;
		} else {
			String hostBase;
			synchronized (CacheCleaner.class) {
				hostBase = CacheCleaner.realBaseUrl;
			}

			if (!str.startsWith("http:") && !str.startsWith(AppConfig.localRootPath)) {
				String realUrl = hostBase.concat(str);
				Logger.debug("produceRealPlayUrl:" + str);
				str = realUrl;
			}
			return str;
		}
	}

	// 停止当前播放并重新初始化DmPlayer
	public static void resetPlayer() {
		try {
			if (dmPlayer != null && (dmPlayer.isPlaying() || dmPlayer.isBuffering())) {
				dmPlayer.stop();
				
				// Polls every 10 ms until the old player reports stopped, so the replacement is
				// not created while it is still stopping. An interrupt is logged and the wait goes
				// on.
				while(!dmPlayer.isStopped()) {
					try {
						Logger.debug("wait 10ms");
						Thread.sleep(10);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A new DmPlayer is created on every reset, even when there was none before.
		dmPlayer = new DmPlayer();
		
		if(mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
		}
	}
	
	/**
	 * Plays a content Uri with a new MediaPlayer. onPreparing fires right after prepareAsync, and
	 * playback starts later in PreparedListener.
	 */
	public static void playUri(Context mContext, Uri uri, PlayCallback callback) {
		resetPlayer();
		
		try {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setDataSource(mContext, uri);
			mediaPlayer.prepareAsync();
			if (callback != null) {
				callback.onPreparing();
			}
			mediaPlayer.setOnBufferingUpdateListener(new BufferingUpdateListener());
			mediaPlayer.setOnCompletionListener(new CompletionListener(callback));
			mediaPlayer.setOnPreparedListener(new PreparedListener(callback));
			mediaPlayer.setOnErrorListener(new ErrorListener(callback));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
