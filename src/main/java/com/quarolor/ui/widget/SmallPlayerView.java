/*
 * Stacks three child views in one frame, one for each state. SmallPlayerStateRunnable applies a
 * state: it runs directly in the constructor and in reset, and setState posts it. A tap with a url
 * posts preparing and then hands the url and a new SmallPlayerListener to AudioPlayer.
 */
package com.quarolor.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.quarolor.crbt.AudioPlayer;
import com.quarolor.log.LogInfo;
import com.quarolor.pinyin.StringUtils;
import com.quarolor.ui.cell.CellPositionListener;

/**
 * Small play button of a list row: idle, preparing and playing (with a progress ring). It plays
 * its url through the shared AudioPlayer, so starting one stops any other.
 */
public class SmallPlayerView extends FrameLayout implements View.OnClickListener {
	/**
	 * Told of every state change before the views change.
	 */
	public interface StateChangeListener {
		void onStateChanged(int state);
	}
	
	int currentState = 0;
	StateChangeListener stateListener;
	View idleView;
	View preparingView;
	View playingView;
	/**
	 * Never null once play has run, because play replaces a null record with a new LogInfo.
	 */
	LogInfo statsRecord = new LogInfo();
	private CircleProgress progressView;
	private String playUrl;
	private CellPositionListener positionListener;
	
	public SmallPlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		idleView = icon(context, android.R.drawable.ic_media_play);
		preparingView = new ProgressBar(context);
		FrameLayout playing = new FrameLayout(context);
		progressView = new CircleProgress(context);
		// The ring fills the playing frame, and the pause icon is centred on top of it.
		playing.addView(progressView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		playing.addView(icon(context, android.R.drawable.ic_media_pause));
		playingView = playing;
		addView(idleView);
		// Only the spinner is wrap-sized and centred; the other two children fill the frame.
		addView(preparingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		addView(playingView);
		// State 0 is applied right away rather than through post.
		new SmallPlayerStateRunnable(this, 0).run();
		// The whole frame is the tap target.
		setOnClickListener(this);
	}
	
	private static ImageView icon(Context context, int res) {
		ImageView view = new ImageView(context);
		view.setImageResource(res);
		view.setScaleType(ImageView.ScaleType.CENTER);
		return view;
	}
	
	/**
	 * Player callbacks come from other threads, so the change is posted to the UI thread.
	 */
	public final void setState(int state) {
		// A state set this way shows only after the UI thread reaches the posted runnable.
		post(new SmallPlayerStateRunnable(this, state));
	}
	
	/**
	 * 0 idle, 1 preparing, 2 playing.
	 */
	public final int getState() {
		return currentState;
	}
	
	/**
	 * Sets what the next tap plays; nothing starts yet.
	 */
	public final void play(String url, LogInfo info) {
		this.playUrl = url;
		this.statsRecord = info == null ? new LogInfo() : info;
	}
	
	/**
	 * This and setSource only forward to play.
	 */
	public final void setSong(String url, LogInfo info) {
		play(url, info);
	}
	
	public final void setSource(String url, LogInfo info) {
		play(url, info);
	}
	
	public final void setPositionListener(CellPositionListener listener) {
		this.positionListener = listener;
	}
	
	/**
	 * Shows the progress (0 to 100). Rows call it on bind, so it tells the row's listener nothing:
	 * only playback may report (a row drawn with 0 would wipe the playing row's progress).
	 */
	public final void setProgress(int progress) {
		progressView.setProgress(progress);
	}
	
	public final void stop() {
		// AudioPlayer.stop is a static call, so it stops whatever the shared player is playing,
		// not just this view's url, before this view shows idle.
		AudioPlayer.stop();
		setState(0);
	}
	
	/**
	 * Back to idle at once, without touching the player.
	 */
	public final void reset() {
		// Unlike stop, this also empties the ring and applies idle synchronously.
		progressView.setProgress(0);
		new SmallPlayerStateRunnable(this, 0).run();
	}
	
	@Override
	public void onClick(View view) {
		// Without a url the tap has no effect and the state stays as it is.
		if (!StringUtils.isEmpty(playUrl)) {
			// Preparing is posted before the play request, so any state the listener posts
			// afterwards is queued behind it.
			setState(1);
			AudioPlayer.playUrl(playUrl, new SmallPlayerListener(this));
		}
	}
}
