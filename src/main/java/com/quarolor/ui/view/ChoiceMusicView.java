/*
 * Screen for picking local audio files. refresh starts a LoadLocalSongsTask, which scans in the
 * background and then fills listView through an ExpandManager. initLayout must run first, because
 * it creates listView, emptyLayout, loadingLayout, iconView and messageView. An empty scan goes to
 * showMessage; a non-empty one calls scheduleHideEmpty, which queues a delayed message on the
 * shared static handler to hide the empty layout. saveState and onRestoreState keep the first
 * visible row and its top offset under "p" and "y", so the scroll position survives.
 */
package com.quarolor.ui.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvolio.apps.dmplayer.ui.window.LetterIndexListener;
import com.garvolio.util.dmimage.task.ImageRequest;
import com.quarolor.R;
import com.quarolor.activity.RMutiActivity;
import com.quarolor.data.adapter.ExpandManager;
import com.quarolor.log.Logger;
import com.quarolor.log.StatsLogger;
import com.quarolor.ui.util.ViewParam;
import com.quarolor.ui.widget.PinnedHeaderListView;

import java.util.ArrayList;

public class ChoiceMusicView extends BaseView implements AdapterView.OnItemClickListener, LetterIndexListener {

	PinnedHeaderListView listView;
	private TextView titleView;
	View emptyLayout;
	private ImageView iconView;
	private TextView messageView;
	private View loadingLayout;
	private int scrollPosition;
	private int scrollOffset;

	public ChoiceMusicView(Context context) {
		super(context);
	}

	/**
	 * Holds the CrbtListEntry rows built by LoadLocalSongsTask; the task clears it before each
	 * fill, so repeated refreshes do not stack entries.
	 */
	ArrayList songs = new ArrayList();
	/**
	 * Null until the first scan returns data, then replaced by a new ExpandManager on each
	 * successful scan.
	 */
	ExpandManager adapter = null;

	/**
	 * Static, so one handler serves every instance; messages are told apart by their obj, which is
	 * why scheduleHideEmpty removes pending messages only for this view.
	 */
	private static Handler handler = new ChoiceMusicHandler();

	/**
	 * Drops any pending show (code 1) for this view and queues a hide (code 2), which the handler
	 * runs 200 ms later rather than at once.
	 */
	public final void scheduleHideEmpty() {
		Message msg = handler.obtainMessage(2, this);
		handler.removeMessages(1, this);
		handler.sendMessageDelayed(msg, 200);

	}

	/**
	 * 显示空数据
	 */
	protected final void showEmptyView() {
		this.emptyLayout.setVisibility(View.VISIBLE);
		this.loadingLayout.setVisibility(View.GONE);
	}

	/**
	 * 隐藏
	 */
	final void hideEmptyView() {
		this.emptyLayout.setVisibility(View.GONE);
	}

	@Override
	public final void onStateChanged(int state) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
		
		
	}
	
	@Override
	public final void onRestoreState(Bundle state) {
		super.onRestoreState(state);
		// Restores only after initLayout has created the list; if "p" or "y" is missing, getInt
		// yields 0, which scrolls to the top.
		if (this.listView != null) {
			this.scrollPosition = state.getInt("p");
			this.scrollOffset = state.getInt("y");
			this.listView.setSelectionFromTop(this.scrollPosition,
					this.scrollOffset);
		}
	}

	@Override
	public final void prepareParam(ViewParam param) {
		// Marks the param as cached before the base class sees it; a null param is passed through
		// unchanged.
		if (param != null) {
			param.cached = true;
		}
		super.prepareParam(param);
	}

	@Override
	public final void onShow() {
		super.onShow();
	}

	LoadLocalSongsTask loadTask = null;

	@Override
	protected final void refreshTitle(ViewParam param) {
		super.refreshTitle(param);
		// 自制铃声
		StatsLogger.getInstance().logPage("diy.cut");
		// The title holder is overwritten with fixed values: iconRes -1, no url and no listener.
		titleHolder.title = "自制铃声";
		titleHolder.iconRes = -1;
		titleHolder.url = null;
		titleHolder.listener = null;
		ActionBarCompat.showHome = true;
		// The title is pushed only when the context is an RMutiActivity; in any other context the
		// holder is filled but not delivered.
		if (getContext() instanceof RMutiActivity) {
			Logger.debug("FriendsView onSetTitle 1");
			((RMutiActivity) getContext()).handleViewEvent(titleHolder);
		}
	}

	@Override
	protected final void release() {
		super.release();

	}

	@Override
	public final void saveState(Bundle state) {
		super.saveState(state);
		// Saves nothing when the list has no visible child yet. The position comes from the first
		// visible child, and its top becomes the offset, negative when partly scrolled off: row 12
		// scrolled up 30 px stores p=12 and y=-30.
		if (this.listView != null && this.listView.getChildAt(0) != null) {
			View view = this.listView.getChildAt(0);
			state.putInt("p", this.listView.getPositionForView(view));
			state.putInt("y", view.getTop());
		}
	}

	@Override
	public final void initLayout() {
		super.initLayout();
		// All views used by the other methods are looked up from this layout, so it must be
		// inflated before any of them runs.
		this.inflateLayout(R.layout.categroylayout);
		this.titleView = (TextView) this.findViewById(R.id.cell_title);
		listView = (PinnedHeaderListView) this.findViewById(R.id.listView);
		listView.setOnItemClickListener(this);
		emptyLayout = this.findViewById(R.id.empty);
		this.loadingLayout = this.findViewById(R.id.loadinglayout);
		this.iconView = (ImageView) this
				.findViewById(R.id.ringcell_loading_sign);
		this.messageView = (TextView) this.findViewById(R.id.label);
	}

	/**
	 * Used when the scan found nothing: it shows both layouts, loads the default icon
	 * R.raw.empty_default into iconView and sets the given text.
	 */
	public final void showMessage(String str) {
		this.emptyLayout.setVisibility(View.VISIBLE);
		this.loadingLayout.setVisibility(View.VISIBLE);
		ImageRequest req = new ImageRequest("", 2, 3);
		req.setDefaultRes(R.raw.empty_default);
		getImageLoader().display(req, this.iconView);
		this.messageView.setText(str);
	}

	@Override
	public final void refresh(ViewParam param) {
		StatsLogger.getInstance().logAction("diy.choicemusic");
		super.refresh(param);
		// A new scan starts on every refresh and an earlier task is not cancelled, so results are
		// applied in the order the tasks finish.
		this.loadTask = new LoadLocalSongsTask(this);
		this.loadTask.execute(new Void[0]);

	}

	@Override
	public final boolean shouldShowTitle() {
		return super.shouldShowTitle();
	}

}
