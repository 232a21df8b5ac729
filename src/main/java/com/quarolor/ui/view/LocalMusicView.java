/*
 * Shows audio rings from DiyRingManager in a pull-to-refresh list, with loading and error panels
 * over it. loadData and each pull start a new LocalSongLoadTask, which reads off the UI thread,
 * then fills items and a new adapter or shows the empty message. Only showState, not
 * showEmptyMessage, binds a retry listener to the loading panel.
 */
package com.quarolor.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garvolio.ring.R;
import com.garvolio.util.dmimage.task.ImageRequest;
import com.quarolor.data.adapter.LocalMusicAdapter;
import com.quarolor.log.Logger;
import com.quarolor.log.StatsLogger;
import com.quarolor.ui.util.ViewParam;

import java.util.ArrayList;

public final class LocalMusicView extends BaseContentView {

	NewPullRefreshListView listView;
	View loadingPanel;
	View errorPanel;
	ProgressBar progressBar;	
	Button retryButton;
	ImageView iconView;
	TextView messageText;
	boolean firstLoad = true;

	/**
	 * Cleared and refilled by LocalSongLoadTask, which hands this same list to each new adapter.
	 */
	ArrayList items=new ArrayList();
	LocalMusicAdapter adapter;
    LocalSongLoadTask loadTask=null;

	public LocalMusicView(Context context) {
		super(context);
	}

	@Override
	public final void initViews() {
		Logger.log("MyRingView");
		inflateLayout(R.layout.listerrorview);
		listView = (NewPullRefreshListView) findViewById(R.id.listView);
		loadingPanel = findViewById(R.id.loadingPanel);
		progressBar = (ProgressBar)findViewById(R.id.progressBar);
		hintText = (TextView) findViewById(R.id.hintText);
		
		errorPanel =  findViewById(R.id.errorView);
		iconView = (ImageView)findViewById(R.id.icon);
		messageText = (TextView)findViewById(R.id.message);
		retryButton = (Button) findViewById(R.id.retryButton);
		
		// This view is the first click listener; showState later swaps in a
		// LocalItemClickListener.
		loadingPanel.setOnClickListener(this);
		listView.setOnItemLongClickListener(this);		
		listView.setOnRefreshListener(refreshListener);
	}

	@Override
	public final void loadData(ViewParam param) {
		StatsLogger.getInstance().logPage("myzone.local_tab");
		super.loadData(param);
		loadTask = new LocalSongLoadTask(LocalMusicView.this);
		loadTask.execute();
	}

	@Override
		public final void onShowLoading() {
			showLoading();
		}

		@Override
		public final void onHideLoading() {
			hideLoading();
		}
	@Override
	protected final void showLoading() {
		loadingPanel.setVisibility(View.VISIBLE);
		errorPanel.setVisibility(View.GONE);
	}

	@Override
	protected final void hideLoading() {
		loadingPanel.setVisibility(View.GONE);
	}

	@Override
	final public void showState(int errorCode, String message,ViewParam param) {
		// Queued main-handler messages 1 and 2 for this view are dropped, so they cannot run after
		// the state is shown.
		mainHandler.removeMessages(2,this);
		mainHandler.removeMessages(1,this);
		
		loadingPanel.setVisibility(View.VISIBLE);
		errorPanel.setVisibility(View.VISIBLE);
		viewParam=param;
		ImageRequest request = new ImageRequest("", 2, 3);
		// Code 1 gets the no-network icon, codes 2, 3 and 6 get the error icon, and any other code
		// gets no default resource.
		switch (errorCode) {		
		case 1:
			request.setDefaultRes(R.drawable.icon_no_network);
			break;
		case 2:
		case 3:
			request.setDefaultRes(R.drawable.icon_error);
			break;
		case 6:	
			request.setDefaultRes(R.drawable.icon_error);
			break;
		default:
			break;
		}
		getImageLoader().display(request, iconView);
		messageText.setText(message);
		// The listener keeps errorCode and param, so a retry reloads with the param given here.
		loadingPanel.setOnClickListener(new LocalItemClickListener(LocalMusicView.this, errorCode, param));
	}
	
	@Override
	public final void prepareParam(ViewParam param) {
		// A non-null param is always marked forceReload before the base class sees it; null passes
		// through.
		if (param != null) {
			param.forceReload = true;
		}
		super.prepareParam(param);
	}
	
	/**
	 * Leaves viewParam and queued main-handler messages untouched.
	 */
	@Override
	public final void showEmptyMessage(String err) {
		loadingPanel.setVisibility(View.VISIBLE);
		errorPanel.setVisibility(View.VISIBLE);
		ImageRequest request = new ImageRequest("", 2, 3);
		request.setDefaultRes(R.drawable.icon_no_data);
		getImageLoader().display(request, iconView);
		messageText.setText(err);
	}
	
	ActionCallback refreshListener=new LocalRefreshListener(LocalMusicView.this);
}
