/*
 * Ties together a play slot per list, one static current view and two player back ends guarded by
 * one lock. setData binds a row and then either sends handler message 3 to restore it or shows
 * idle; togglePlay chooses between stop and startPlayback. startPlayback stops any other current
 * view, fetches a url if the row has none, keeps the matching player under the lock and opens it
 * on a new thread. Handler messages 0 to 4 are dropped by stop, reset and detaching.
 */
package com.quarolor.ui.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.garvolio.jni.DmPlayer;
import com.garvolio.ring.R;
import com.garvolio.util.dmimage.ImageLoader;
import com.garvolio.util.dmimage.task.ImageRequest;
import com.quarolor.contacts.PlayStateListener;
import com.quarolor.contacts.RequestBuilder;
import com.quarolor.crbt.PlayCallback;
import com.quarolor.log.LogInfo;
import com.quarolor.pinyin.StringUtils;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Cover image of a row with a play button and a progress ring. Local files play through
 * MediaPlayer, urls through DmPlayer; a row without a url asks the server for one by its content
 * id. Rows of one list share a PlayItem that holds the row (sessionId) now playing, so a recycled
 * row only shows the state of its own position. Only one view plays at a time.
 */
public class ProgressImageView extends FrameLayout {
	/**
	 * Play state of one list: state is the sessionId of the row that plays, -1 for none.
	 */
	public static final class PlayItem {
		/**
		 * Shared by every row bound with the same session object. stop clears it only while it
		 * still holds that view's row id.
		 */
		public int state = -1;
	}
	
	/** One PlayItem per list object (adapter or manager) the rows are bound with. */
	private static final Map<Object, PlayItem> sessions = new WeakHashMap<Object, PlayItem>();
	/** The view that plays now. */
	private static ProgressImageView current;
	
	// -1 hidden, 0 idle, 1 loading, 2 playing
	int state = 0;
	/**
	 * Emptied by reset.
	 */
	CircleProgress circleProgress;
	/** Duration reported by the player, in ms. */
	int duration;
	int durationSeconds;
	PlayStateListener timeListener;
	/**
	 * This is null when the row was bound without a session; the playing state is then never
	 * restored on bind and no slot is freed on stop.
	 */
	PlayItem sessionState;
	/**
	 * The row position from setData, compared with sessionState.state.
	 */
	int sessionId;
	boolean autoPlay;
	/**
	 * Every method here that reads, stops or replaces player or mediaPlayer holds this lock.
	 */
	final Object lock = new Object();
	/**
	 * startPlayback keeps at most one of these two players.
	 */
	MediaPlayer mediaPlayer;
	DmPlayer player;
	Handler handler = new PlayerProgressHandler(this);
	boolean prepared;
	String playUrl;
	boolean useLocalFile;
	long startTime;
	long elapsedTime;
	/**
	 * Never null, because setData replaces a null record with a new LogInfo.
	 */
	LogInfo statsRecord = new LogInfo();
	/** 0 resets after an early end, -1 drops the queued messages instead. */
	int completeAction = 0;
	PlayCallback playCallback = new ProgressImageSimpleListener(this);
	
	private ImageView coverView;
	private ImageView idleIcon;
	private ProgressBar loadingBar;
	private ImageView playingIcon;
	private ImageLoader imageLoader;
	private String contentId;
	
	public ProgressImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The constructor inflates player_view into this frame. setState later uses every view
		// found below, so the layout must contain all of them.
		LayoutInflater.from(context).inflate(R.layout.player_view, this);
		circleProgress = (CircleProgress) findViewById(R.id.playcircle);
		coverView = (ImageView) findViewById(R.id.cover_image_pause);
		idleIcon = (ImageView) findViewById(R.id.play_button_idle);
		loadingBar = (ProgressBar) findViewById(R.id.play_button_loading);
		playingIcon = (ImageView) findViewById(R.id.play_button_error);
		// The playing_alpha overlay is made mostly transparent once, here.
		findViewById(R.id.playing_alpha).setAlpha(0.2f);
	}
	
	public final void setImageLoader(ImageLoader loader) {
		this.imageLoader = loader;
	}
	
	/**
	 * Id to ask the server for a play url with when the row has none.
	 */
	public final void setContentId(String id) {
		this.contentId = id;
	}
	
	/**
	 * Url rows are never local files. The same-argument setData and both names below only forward
	 * here.
	 */
	public final void bind(String owner, String url, String cover, LogInfo info, Object session, int position) {
		setData(owner, url, false, cover, info, session, position);
	}
	
	public final void bindTrack(String owner, String url, String cover, LogInfo info, Object session, int position) {
		bind(owner, url, cover, info, session, position);
	}
	
	public final void setPlayerData(String owner, String url, String cover, LogInfo info, Object session, int position) {
		bind(owner, url, cover, info, session, position);
	}
	
	public final void setData(String owner, String url, String cover, LogInfo info, Object session, int position) {
		bind(owner, url, cover, info, session, position);
	}
	
	/**
	 * The only public entry that can pass localFile as true.
	 */
	public final void setPlayerData(String owner, String path, boolean localFile, String cover, LogInfo info,
			Object session, int position) {
		setData(owner, path, localFile, cover, info, session, position);
	}
	
	/**
	 * Binds a row: what to play (a url, or a file path with localFile), its cover, the stats record
	 * and the list (session) and row (position) it belongs to.
	 */
	public final void setData(String owner, String url, boolean localFile, String cover, LogInfo info,
			Object session, int position) {
		playUrl = url;
		useLocalFile = localFile;
		statsRecord = info == null ? new LogInfo() : info;
		// The same session object yields the same PlayItem, so all rows of one list see one slot.
		sessionState = sessionOf(session);
		// The id is the position, so a recycled view takes on the new row's id.
		sessionId = position;
		// Without a loader or a cover url the image is not replaced, so a recycled view keeps its
		// previous cover.
		if (imageLoader != null && !StringUtils.isEmpty(cover)) {
			imageLoader.displayImage(new ImageRequest(cover, 3, 3, R.drawable.widget_default_bg), coverView);
		}
		// A recycled view shows playing only when it is the playing view and still has that row.
		if (current == this && sessionState != null && sessionState.state == sessionId) {
			handler.sendEmptyMessage(3);
		} else if (state != -1) {
			setState(0);
		}
	}
	
	/**
	 * Creates one PlayItem per session object on first use. The lock is needed because the map is
	 * static and WeakHashMap is not synchronized, and the weak keys let an entry go once its list
	 * object is collected.
	 */
	private static PlayItem sessionOf(Object session) {
		if (session == null) {
			return null;
		}
		synchronized (sessions) {
			PlayItem item = sessions.get(session);
			if (item == null) {
				item = new PlayItem();
				sessions.put(session, item);
			}
			return item;
		}
	}
	
	// -1 hides all indicators, 0 idle, 1 loading, 2 playing
	public final void setState(int input) {
		// Any value other than -1, 0, 1 or 2 shows only the ring; for example, 3 hides all three
		// icons.
		state = input;
		idleIcon.setVisibility(input == 0 ? View.VISIBLE : View.GONE);
		loadingBar.setVisibility(input == 1 ? View.VISIBLE : View.GONE);
		playingIcon.setVisibility(input == 2 ? View.VISIBLE : View.GONE);
		circleProgress.setVisibility(input == -1 ? View.GONE : View.VISIBLE);
	}
	
	public final void setPlayState(int input) {
		setState(input);
	}
	
	/**
	 * The list's play item while this view is loading or playing, else null.
	 */
	public final PlayItem getPlayerItem() {
		return state == 1 || state == 2 ? sessionState : null;
	}
	
	public final PlayItem getPlayer() {
		return getPlayerItem();
	}
	
	/**
	 * Stops while loading or playing, otherwise starts.
	 */
	public final void togglePlay() {
		if (state == 1 || state == 2) {
			stop();
		} else {
			startPlayback();
		}
	}
	
	public final void toggle() {
		togglePlay();
	}
	
	/**
	 * play is an alias of togglePlay, so calling it while loading or playing stops the view.
	 */
	public final void play() {
		togglePlay();
	}
	
	/**
	 * Opens playUrl on a worker thread; without one the url is asked for first and this runs
	 * again from PlayUrlFetchCallback.
	 */
	final void startPlayback() {
		// Only one view plays at a time: the previous current view is stopped first, which also
		// frees its list slot.
		if (current != null && current != this) {
			current.stop();
		}
		// current is claimed even when only a url fetch starts, so another view that starts
		// meanwhile will stop this one.
		current = this;
		if (StringUtils.isEmpty(playUrl)) {
			if (!StringUtils.isEmpty(contentId)) {
				// With neither a url nor a content id nothing starts and the state stays as it is.
				RequestBuilder.requestCrbt(contentId, new PlayUrlFetchCallback(this));
			}
			return;
		}
		synchronized (lock) {
			// The progress ticks read whichever player is set, so only one of them is kept.
			if (useLocalFile) {
				if (player != null) {
					player.release();
					player = null;
				}
				// The listeners are attached once, and a reused MediaPlayer keeps them.
				if (mediaPlayer == null) {
					mediaPlayer = new MediaPlayer();
					mediaPlayer.setOnPreparedListener(new PreparedListener(this));
					mediaPlayer.setOnCompletionListener(new CompletionListener(this));
					mediaPlayer.setOnBufferingUpdateListener(new BufferingUpdateListener(this));
				}
			} else if (mediaPlayer != null) {
				mediaPlayer.release();
				mediaPlayer = null;
			}
		}
		// Each start runs the chosen prepare or open runnable on a new thread, off the UI thread.
		new Thread(useLocalFile ? new MediaPrepareRunnable(this) : new MediaOpenRunnable(this)).start();
	}
	
	/**
	 * Stops whichever player is active without releasing it. Any exception from a player is
	 * swallowed, so the UI reset in stop still runs.
	 */
	public final void stopPlayback() {
		synchronized (lock) {
			try {
				if (player != null && (player.isPlaying() || player.isBuffering())) {
					player.stop();
				}
				if (mediaPlayer != null && mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
				}
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * Back to idle so that a new data source can be set.
	 */
	final void resetPlayer() {
		synchronized (lock) {
			if (mediaPlayer != null) {
				mediaPlayer.reset();
			}
		}
	}
	
	/**
	 * A fresh DmPlayer for every open, reporting to ProgressImageListener.
	 */
	final void resetCustomPlayer() {
		// The previous DmPlayer is released before a new one replaces it.
		synchronized (lock) {
			if (player != null) {
				player.release();
			}
			player = new DmPlayer();
			player.setPlayStateListener(new ProgressImageListener(this));
		}
	}
	
	private void clearMessages() {
		// Removes message values 0 to 4; message 5 from onDetachedFromWindow is not among them.
		for (int what = 0; what <= 4; what++) {
			handler.removeMessages(what);
		}
	}
	
	/**
	 * Stops playing, frees the row in its list and shows idle.
	 */
	public final void stop() {
		stopPlayback();
		clearMessages();
		// The slot is freed only if it still names this row, so another row of the list that took
		// over keeps it.
		if (sessionState != null && sessionState.state == sessionId) {
			sessionState.state = -1;
		}
		if (current == this) {
			current = null;
		}
		reset();
	}
	
	/**
	 * Shows idle with an empty ring; the player is left as it is.
	 */
	public final void reset() {
		clearMessages();
		circleProgress.setProgress(0);
		setState(0);
	}
	
	public final void prepare() {
		reset();
	}
	
	/**
	 * stop runs first, then both players are released and set to null, so the next startPlayback
	 * builds new ones.
	 */
	public final void release() {
		stop();
		synchronized (lock) {
			if (player != null) {
				player.release();
				player = null;
			}
			if (mediaPlayer != null) {
				mediaPlayer.release();
				mediaPlayer = null;
			}
		}
	}
	
	@Override
	protected void onDetachedFromWindow() {
		// As PlayerView: pending messages go, and message 5 stops playing shortly after.
		clearMessages();
		handler.sendEmptyMessageDelayed(5, 50);
		super.onDetachedFromWindow();
	}
}
