/*
 * Lists the user's DIY rings from DiyRingManager in a pull-to-refresh list, each Track wrapped as
 * a type-29 CrbtListEntry in items and shown by an ExpandManager. loadData makes a new adapter,
 * refills items on the calling thread, then shows either the list or the empty state with code 2.
 * Pulls go through DiyRefreshListener and DiyRefreshRunnable; bus key 7 reaches DiyDataListener,
 * which posts to handler so that showEmptyHint runs on the handler's thread. In the empty state a
 * tap on the loading panel retries, while a tap on the error panel opens ChoiceMusicView.
 */
package com.quarolor.ui.view;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garvolio.ring.R;
import com.garvolio.util.dmimage.task.ImageRequest;
import com.quarolor.data.adapter.CellItem;
import com.quarolor.data.adapter.CrbtListEntry;
import com.quarolor.data.adapter.ExpandManager;
import com.quarolor.diy.DiyRingManager;
import com.quarolor.event.bus.EventBus;
import com.quarolor.event.bus.EventDispatcher;
import com.quarolor.log.Logger;
import com.quarolor.log.StatsLogger;
import com.quarolor.model.Track;
import com.quarolor.ui.util.ViewParam;

import java.util.ArrayList;
import java.util.List;

public class MyDiyView extends BaseContentView {

	NewPullRefreshListView listView;
	View loadingPanel;
	View errorPanel;
	ProgressBar progressBar;	
	Button retryButton;
	ImageView iconView;
	TextView messageText;
	boolean firstLoad = true;

	/**
	 * The adapter is built on this same list, so loadDiyRings clears and refills it in place.
	 */
	ArrayList items=new ArrayList();
	ExpandManager adapter;

	public MyDiyView(Context context) {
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
		
		// This view is the first click listener; showState later swaps in a DiyItemClickListener.
		loadingPanel.setOnClickListener(this);
		listView.setOnItemLongClickListener(this);
		listView.setOnRefreshListener(refreshListener);

		EventBus.getInstance().register(7, dataListener);
	}

	

	@Override
	public final void onShow(ViewParam param) {
		super.onShow(param);
		StatsLogger.getInstance().logPage("myzone.mydiy");
	}



	@Override
	public final void loadData(ViewParam param) {
		StatsLogger.getInstance().logEvent("my_diy_ring");
		super.loadData(param);
		viewParam = param; 
		// A new adapter is made on every call, so an earlier adapter wrapped by the list differs,
		// and the new one is set below.
		adapter=new ExpandManager(items, getContext());
		loadDiyRings();
		onHideLoading();
		if(items.size()==0)
			showState(2, "\u60a8\u7684\u4f5c\u54c1\u5e93\u4e3a\u7a7a\uff0c\u70b9\u51fb\u6211\u5236\u4f5c\u5427>>",viewParam);
		else{
			adapter.setView(MyDiyView.this);
			// If the list already shows a HeaderViewListAdapter wrapping this adapter, only
			// notifyDataSetChanged is called. Otherwise the new adapter is set.
			if(listView.getAdapter()==null){
				listView.setListAdapter(adapter);
			}else{
				ListAdapter wrappedAdapter = listView.getAdapter() instanceof HeaderViewListAdapter
						? ((HeaderViewListAdapter)listView.getAdapter()).getWrappedAdapter() : null;
				if(wrappedAdapter != adapter){
					listView.setListAdapter(adapter);
				}else{
					adapter.notifyDataSetChanged();
				}
			}
		}
		

	}	
	/**
	 * A null or empty result leaves items empty. Each Track gets position 1 and becomes a type-29
	 * entry bound to adapter, which must be non-null whenever the list has rings, since setView is
	 * called on it. Also runs from DiyRefreshListener.onDone.
	 */
	public final void loadDiyRings(){
		List musicList = DiyRingManager.getInstance().loadRings();
		items.clear();
		if(musicList!=null&&musicList.size()!=0){
		for(int i=0;i<musicList.size();i++){
				Track wcma = (Track) musicList.get(i);
				wcma.position=1;
				adapter.setView(MyDiyView.this);
				CellItem cell = new CellItem(wcma, adapter);
				CrbtListEntry entry = new CrbtListEntry(29, cell);
				items.add(entry);
			}
		}
		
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
		// this state.
		mainHandler.removeMessages(2,this);
		mainHandler.removeMessages(1,this);
		
		loadingPanel.setVisibility(View.VISIBLE);
		errorPanel.setVisibility(View.VISIBLE);
		viewParam=param;
		ImageRequest request = new ImageRequest("", 2, 3);
		// Code 1 gets the no-network icon; codes 2, 3 and 6 get the error icon.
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
		loadingPanel.setOnClickListener(new DiyItemClickListener(MyDiyView.this, errorCode, param));
		errorPanel.setOnClickListener(new RecordClickListener(MyDiyView.this));
	}
	
	
	@Override
	public final void prepareParam(ViewParam param) {
		if (param != null) {
			param.forceReload = true;
		}
		super.prepareParam(param);
	}
	ActionCallback refreshListener=new DiyRefreshListener(MyDiyView.this);
	
	private EventDispatcher dataListener = new EventDispatcher(new DiyDataListener(MyDiyView.this));;
	
	/**
	 * Built with Handler's no-arg constructor during construction, so its messages run on the
	 * looper of the thread that creates this view.
	 */
	Handler handler = new DiyHandler(MyDiyView.this);
	
	public final void showEmptyHint() {
		if(items==null || items.size()==0){
			showState(2, "\u60a8\u7684\u4f5c\u54c1\u5e93\u4e3a\u7a7a\uff0c\u70b9\u51fb\u6211\u5236\u4f5c\u5427>>",viewParam);
		}
	}
}
