/*
 * Shows the user's ring list, with a state page that serves as the loading, error and empty view.
 * loadData and each pull-to-refresh start a new SongLoadTask. While loading, the state page is
 * shown without its retry area; showState and showEmptyMessage show it with an image and a
 * message. After showState, tapping the page reloads with the saved param unless the state was 6.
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

public final class MyRingListView extends BaseContentView {
	ActionCallback refreshListener;
	LocalMusicAdapter ringAdapter;
	ArrayList ringItems;
	
	NewPullRefreshListView listView;
	
	View emptyView;
	ImageView coverImage;
	TextView messageText;
	Button retryButton;
	View retryArea;
	ProgressBar loadingBar;
	
	boolean firstLoad = true;
	
	
	/**
	 * Task started by the latest loadData or refresh; each start replaces it.
	 */
	SongLoadTask loadTask = null;
	private String pendingKey = "";

	public MyRingListView(Context context) {
        super(context);
        ringItems = new ArrayList();
        // The refresh listener is created here because initLayout hands it to the list.
        refreshListener =	new MyRingRefreshListener(this);
    }

	@Override
	public final void initLayout() {
		Logger.debug("MyRingView");
		inflateLayout(R.layout.my_ring);
		
		listView = (NewPullRefreshListView) findViewById(R.id.list_view);
		emptyView = findViewById(R.id.empty_view);
		loadingBar = (ProgressBar) findViewById(R.id.loading_bar);
		hintText = (TextView) findViewById(R.id.loading_text);
		retryArea = findViewById(R.id.retry_area);
		coverImage = (ImageView) findViewById(R.id.cover_image);
		messageText = (TextView) findViewById(R.id.message_text);
		retryButton = (Button) findViewById(R.id.retry_button);
		
		emptyView.setOnClickListener(this);
		listView.setOnItemLongClickListener(this);
		listView.setOnRefreshListener(refreshListener);
	}

	@Override
	public final void loadData(ViewParam param) {
		StatsLogger.getInstance().logPage("my_ring");
		super.loadData(param);
		currentParam = param;
		loadTask = new SongLoadTask(this);
		loadTask.execute();
	}

	@Override
	public final void onShowLoading() {
		// Loading reuses the state page: it is shown, but its retry area stays hidden.
		showContent();
	}

	@Override
	public final void onHideLoading() {
		hideContent();
	}
	
	
	@Override
	public final void showContent() {
		emptyView.setVisibility(View.VISIBLE);
		retryArea.setVisibility(View.GONE);
	}
	
	@Override
	public final void hideContent() {
		emptyView.setVisibility(View.GONE);
	}
	

	@Override
	public final void showState(int state, String message, ViewParam param) {
		// Pending messages 1 and 2 sent for this view are dropped before the page is shown.
		mainHandler.removeMessages(2, this);
		mainHandler.removeMessages(1, this);
		emptyView.setVisibility(View.VISIBLE);
		retryArea.setVisibility(View.VISIBLE);
		currentParam = param;
		
		ImageRequest request = new ImageRequest("", 2, 3);
		// State 1 gets the timeout image, and states 2, 3 and 6 get the no-network image. Any
		// other state keeps the request's own default.
		switch (state) {
			case 1:
				request.setDefaultRes(R.drawable.bg_state_page_timeout);
				break;
			case 2:
				request.setDefaultRes(R.drawable.bg_state_page_nonetwork);
				break;
			case 3:
				request.setDefaultRes(R.drawable.bg_state_page_nonetwork);
				break;
			case 6:
				request.setDefaultRes(R.drawable.bg_state_page_nonetwork);
				break;
			default:
				break;
		}
		
		getImageLoader().displayImage(request, coverImage);
		messageText.setText(message);
		// This replaces the click listener set in initLayout, so a tap now reloads through
		// MyRingItemClickListener with this param and state.
		emptyView.setOnClickListener(new MyRingItemClickListener(this,state,param));
	}

	@Override
	public final void prepareParam(ViewParam param) {
		if(param != null){
			param.visible = true;
		}
		
		super.prepareParam(param);
	}
	
	@Override
	public final void showEmptyMessage(String message) {
		
		emptyView.setVisibility(View.VISIBLE);
		retryArea.setVisibility(View.VISIBLE);
		ImageRequest request =  new ImageRequest("", 2, 3);
		// Uses the no-contents image and leaves the current click listener in place.
		request.setDefaultRes(R.drawable.bg_state_page_no_contents);
		getImageLoader().displayImage(request, coverImage);
		messageText.setText(message);
	}

}
