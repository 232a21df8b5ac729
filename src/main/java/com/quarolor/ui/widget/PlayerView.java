/*
 * A play button that streams or replays a clip through DmPlayer and shows a cover image.
 * initPlayer must come first: it stores the play and cover URLs, starts a CoverImageTask for the
 * cover and attaches a PlayerListener. Clicks then start, pause or resume playback and queue
 * numbered messages on a PlayerViewHandler tied to this view. setState switches the loading, idle
 * and error indicators, stopPlayback halts the player under lock and cancels the cover download,
 * and detaching clears the queued messages.
 */
package com.quarolor.ui.widget;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.garvolio.jni.DmPlayer;
import com.garvolio.ring.R;
import com.garvolio.util.dmimage.ImageLoader;
import com.quarolor.contacts.AppConfig;
import com.quarolor.contacts.PlayStateListener;
import com.quarolor.log.LogInfo;
import com.quarolor.log.Logger;
import com.quarolor.pinyin.DigestUtils;
import com.quarolor.pinyin.StringUtils;
import com.quarolor.crbt.PlayUrlUtils;

import java.io.File;

public class PlayerView extends LinearLayout implements View.OnClickListener {
	private View playButton;
	CircleProgress progressView;
	private ImageView idleIcon;
	private ProgressBar loadingBar;
	private ImageView errorIcon;

	int durationMillis = 0;
	Object lock = new Object();

	DmPlayer player;
	long startTime;
	long elapsedTime;
	int state = 0;
	PlayStateListener stateListener;
	ImageLoader imageLoader = null;
	Handler handler = new PlayerViewHandler(this);
	private String playUrl;
	private String downloadUrl;
	private int durationSeconds;

	ImageView pauseIcon;
	private ImageView alphaIcon;
	/**
	 * The cover download of the last initPlayer. An AsyncTask runs only once, so each cover gets a
	 * new one.
	 */
	AsyncTask downloadTask = new CoverImageTask(this);

	public boolean clicked = false;
	LogInfo statsRecord;
	int durationSecondsValue;

	public PlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(getContext()).inflate(R.layout.player_view, this);
		playButton = findViewById(R.id.play_button);
		progressView = (CircleProgress) findViewById(R.id.playcircle);
		idleIcon = (ImageView) findViewById(R.id.play_button_idle);
		loadingBar = (ProgressBar) findViewById(R.id.play_button_loading);
		errorIcon = (ImageView) findViewById(R.id.play_button_error);
		playButton.setOnClickListener(this);
		pauseIcon = (ImageView) this.findViewById(R.id.cover_image_pause);
		alphaIcon = (ImageView) this.findViewById(R.id.playing_alpha);
		// setAlpha(int) uses a 0 to 255 scale, so 51 gives a fifth of full opacity; any Throwable
		// is ignored.
		try {
			alphaIcon.setAlpha(51);
		} catch (Throwable e) {
		}
	}

	public final void stopPlayback() {
		synchronized (lock) {
			try {
				// Only a playing or buffering player is stopped, and any exception from the player
				// is ignored.
				if (player != null && (player.isPlaying() || player.isBuffering())) {
					player.stop();
				}
			} catch (Exception e) {
			}
		}
		if (downloadTask != null) {
			// Passing true allows the running download thread to be interrupted.
			downloadTask.cancel(true);
		}
	}

	// -1 hides all indicators, 0 idle, 1 loading, 2 playing
	public final void setState(int input) {
		state = input;
		switch (input) {
		case -1:
			idleIcon.setVisibility(View.GONE);
			loadingBar.setVisibility(View.GONE);
			errorIcon.setVisibility(View.GONE);
			break;
		case 0:
			idleIcon.setVisibility(View.VISIBLE);
			loadingBar.setVisibility(View.GONE);
			errorIcon.setVisibility(View.GONE);
			break;
		case 1:
			idleIcon.setVisibility(View.GONE);
			loadingBar.setVisibility(View.VISIBLE);
			errorIcon.setVisibility(View.GONE);
			break;
		// State 2 shows the error icon.
		case 2:
			idleIcon.setVisibility(View.GONE);
			loadingBar.setVisibility(View.GONE);
			errorIcon.setVisibility(View.VISIBLE);
			break;
		}
		playButton.requestLayout();
	}

	public final void setImageLoader(ImageLoader loader) {
		imageLoader = loader;
	}

	public final void setStateListener(PlayStateListener listener) {
		this.stateListener = listener;
	}

	public final void initPlayer(String play, String cover, int duration, int durationValue,
			LogInfo logInfo) {
		statsRecord = logInfo;
		clicked = false;
		playUrl = play;
		downloadUrl = cover;
		durationSeconds = duration;
		durationSecondsValue = durationValue;
		Logger.log("initPlayer:" + cover + "," + durationValue);
		// An empty cover leaves downloadTask as it was.
		if (!StringUtils.isEmpty(cover)) {
			downloadTask = new CoverImageTask(this);
			downloadTask.execute(cover);
		}
		// Without a play URL, all indicators are hidden and no player is prepared, so a click does
		// nothing.
		if (StringUtils.isEmpty(playUrl)) {
			setState(-1);
		} else {
			// The player is made once and reused; each call attaches a new PlayerListener.
			if (player == null) {
				player = new DmPlayer();
			}
			try {
				player.setPlayStateListener(new PlayerListener(this));
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.play_button:
			clicked = true;
			if (!StringUtils.isEmpty(playUrl) && player != null) {
				// Resuming cancels messages 0, 1 and 4 and posts 3 after 100 ms; pausing cancels 1
				// to 4 and shows the idle icon.
				if (player.isPaused()) {
					player.startPlay();

					handler.removeMessages(0);
					handler.removeMessages(1);
					handler.removeMessages(4);
					handler.sendEmptyMessageDelayed(3, 100);
				} else if (player.isPlaying()) {
					player.pause();
					handler.removeMessages(3);
					handler.removeMessages(2);
					handler.removeMessages(1);
					handler.removeMessages(4);
					setState(0);
				} else {
					try {
						// Play from the cached file when present, otherwise stream and cache it
						String url = PlayUrlUtils.produceRealPlayUrl(playUrl);
						// The cache file name is the digest of the resolved URL inside
						// AppConfig.downloadDir, so the same clip maps to the same file.
						String name=DigestUtils.digest(url.getBytes());
						String fullName=AppConfig.downloadDir+File.separator+name;
						File file=new File(fullName);
						Logger.log("PlayerView:"+url+","+durationSecondsValue);
						if (file.exists()) {
							player.openWithFile(fullName);
						} else {
							// Streams and caches to that path, with the duration in milliseconds;
							// for example, 30 seconds gives 30000.
							player.openWithURL(url, AppConfig.downloadDir+File.separator+name,durationSecondsValue* 1000);
						}

						// Message 1 is posted at once, before startPlay, and startTime marks when
						// playback started.
						handler.sendEmptyMessageDelayed(1, 0);
						player.startPlay();
						startTime = System.currentTimeMillis();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (SecurityException e) {
						e.printStackTrace();
					} catch (IllegalStateException e) {
						player.release();
						e.printStackTrace();
					}
				}
			}
			break;
		}
	}

	@Override
	public void onScreenStateChanged(int screenState) {
		super.onScreenStateChanged(screenState);
	}

	/**
	 * Every pending message from 0 to 4 is cancelled, then message 5 is posted after 50 ms.
	 */
	@Override
	protected void onDetachedFromWindow() {
		handler.removeMessages(0);
		handler.removeMessages(3);
		handler.removeMessages(2);
		handler.removeMessages(1);
		handler.removeMessages(4);
		handler.sendEmptyMessageDelayed(5, 50);
		super.onDetachedFromWindow();
	}
}
