// Stand-in for the native (JNI) player com.garvolio.jni.DmPlayer: plays through android.media.MediaPlayer.
package com.garvolio.jni;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.quarolor.crbt.PlayCallback;
import com.quarolor.download.DownloadTask;

import java.io.File;

/**
 * Stand-in for the app's native (JNI) streaming player com.garvolio.jni.DmPlayer. It plays through
 * android.media.MediaPlayer: openWithFile plays a local file; openWithURL first downloads the URL
 * into the given cache file (so a later play finds the file), then plays that file. ins() is the
 * player that started last; stopSelf() stops it. Events reach the PlayCallback on the main looper.
 */
public class DmPlayer {
	private static final int STOPPED = 0, BUFFERING = 1, PLAYING = 2, PAUSED = 3;
	private static DmPlayer current;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private MediaPlayer mediaPlayer;
	private PlayCallback listener;
	private String file;
	private String url;
	private int durationMs;
	private volatile int state = STOPPED;
	// every open and stop starts a new session: late results of an older one are dropped
	private volatile int session;

	public static synchronized DmPlayer ins() {
		if (current == null) {
			current = new DmPlayer();
		}
		return current;
	}

	public void setPlayStateListener(PlayCallback callback) {
		this.listener = callback;
	}

	public void openWithFile(String path) {
		stop();
		this.file = path;
		this.url = null;
	}

	public void openWithURL(String url, String cacheFile, int durationMs) {
		stop();
		this.url = url;
		this.file = cacheFile;
		this.durationMs = durationMs;
	}

	public void startPlay() {
		synchronized (DmPlayer.class) {
			current = this;
		}
		if (state == PAUSED) {
			mediaPlayer.start();
			state = PLAYING;
			return;
		}
		if (file == null || state != STOPPED) {
			return;
		}
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		final int id = ++session;
		state = BUFFERING;
		if (listener != null) {
			listener.onPreparing();
		}
		if (url == null) {
			prepare(id);
			return;
		}
		final String from = url;
		final String to = file;
		new Thread("DmPlayer-download") {
			@Override
			public void run() {
				final boolean ok = DownloadTask.fetch(from, new File(to));
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (id != session) {
							return;
						}
						if (ok) {
							prepare(id);
						} else {
							fail(id, -1);
						}
					}
				});
			}
		}.start();
	}

	public void pause() {
		if (state == PLAYING) {
			mediaPlayer.pause();
			state = PAUSED;
		}
	}

	public void stop() {
		session++;
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		state = STOPPED;
	}

	public void stopSelf() {
		stop();
	}

	public void release() {
		stop();
		listener = null;
		synchronized (DmPlayer.class) {
			if (current == this) {
				current = null;
			}
		}
	}

	public boolean isStopped() {
		return state == STOPPED;
	}

	public boolean isPlaying() {
		return state == PLAYING;
	}

	public boolean isBuffering() {
		return state == BUFFERING;
	}

	public boolean isPaused() {
		return state == PAUSED;
	}

	/** Position in ms (also right after completion), 0 when stopped or still buffering. */
	public int getCurrentTime() {
		return (mediaPlayer != null && state != BUFFERING) ? mediaPlayer.getCurrentPosition() : 0;
	}

	/** Length in ms: the player's once prepared, else the length given to openWithURL. */
	public int getDuration() {
		return (mediaPlayer != null && state != BUFFERING) ? mediaPlayer.getDuration() : durationMs;
	}

	private void prepare(final int id) {
		try {
			final MediaPlayer mp = new MediaPlayer();
			mediaPlayer = mp;
			mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer player) {
					if (id != session) {
						return;
					}
					mp.start();
					state = PLAYING;
					if (listener != null) {
						listener.onStarted(mp.getDuration());
					}
				}
			});
			mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer player) {
					if (id != session) {
						return;
					}
					state = STOPPED;
					if (listener != null) {
						listener.onCompleted(mp.getCurrentPosition());
					}
				}
			});
			mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer player, int what, int extra) {
					fail(id, what);
					return true;
				}
			});
			mp.setDataSource(file);
			mp.prepareAsync();
		} catch (Exception e) {
			fail(id, -1);
		}
	}

	private void fail(int id, int code) {
		if (id != session) {
			return;
		}
		stop();
		if (listener != null) {
			listener.onError(code);
		}
	}
}
