/*
 * Lists the rings from HotRingManager.getDownloadedRings in a pull-to-refresh list, each wrapped
 * as a type-24 CrbtListEntry in items and shown by an ExpandManager. loadData makes a new adapter,
 * refills items on the calling thread, then shows either the list or the empty state with code 2.
 * A pull runs a DownloadRefreshTask whose onPostExecute reloads items and then runs
 * DownloadRefreshRunnable; bus key 7 posts to handler so that showEmptyHint runs on the handler's
 * thread. Unlike MyDiyView, this view never calls adapter.setView and binds no listener to the
 * error panel.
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
import com.quarolor.contacts.HotRingManager;
import com.quarolor.event.bus.EventBus;
import com.quarolor.event.bus.EventDispatcher;
import com.quarolor.log.Logger;
import com.quarolor.log.StatsLogger;
import com.quarolor.model.DownloadedRing;
import com.quarolor.ui.util.ViewParam;

import java.util.ArrayList;
import java.util.List;

public final class MyDownloadView extends BaseContentView {

	NewPullRefreshListView listView;
	View loadingPanel;
	View errorPanel;
	ProgressBar progressBar;	
	Button retryButton;
	ImageView iconView;
	TextView messageText;
	boolean firstLoad = true;

	/**
	 * The adapter is built on this same list, so loadDownloadedRings clears and refills it in
	 * place.
	 */
	ArrayList items=new ArrayList();
	ExpandManager adapter;

	public MyDownloadView(Context context) {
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
		// DownloadItemClickListener.
		loadingPanel.setOnClickListener(this);
		listView.setOnItemLongClickListener(this);		
		listView.setOnRefreshListener(refreshListener);

		EventBus.getInstance().register(7, dataListener);
	}

	@Override
	public final void loadData(ViewParam param) {
		StatsLogger.getInstance().logPage("myzone.download_tab");
		super.loadData(param);
		viewParam = param; 
		// A new adapter is made on every call, so an earlier adapter wrapped by the list differs,
		// and the new one is set below.
		adapter=new ExpandManager(items, getContext());
		loadDownloadedRings();
		// The loading panel is hidden first; showState in the empty branch makes it visible again.
		onHideLoading();
		if(items.size()==0)
			showState(2, "\u60a8\u7684\u94c3\u58f0\u5e93\u4e3a\u7a7a\uff0c\u5feb\u53bb\u4e0b\u8f7d\u8bbe\u7f6e\u5427",viewParam);
		else{
			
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
	 * Rebuilds items in place. size() is called on the returned list directly, so it must be
	 * non-null. Each ring is marked status 1, with category and group set to "myRings", and
	 * becomes an entry of type 24. Also runs from DownloadRefreshTask.onPostExecute.
	 */
	public final void loadDownloadedRings(){
		List list = HotRingManager.getInstance().getDownloadedRings();
		items.clear();
		for (int i = 0; i < list.size(); i++) {
			DownloadedRing item = (DownloadedRing) list.get(i);
			item.status = 1;item.category="myRings";item.group="myRings";
			CellItem cell = new CellItem(item, adapter);
			CrbtListEntry entry = new CrbtListEntry(24, cell);
			items.add(entry);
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
		// Code 1 gets the no-network icon; codes 2, 3 and 6 get the error icon; any other code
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
		loadingPanel.setOnClickListener(new DownloadItemClickListener(MyDownloadView.this, errorCode, param));
	}
	
	@Override
	final public void prepareParam(ViewParam param) {
		// A non-null param is always marked forceReload before the base class sees it.
		if (param != null) {
			param.forceReload = true;
		}
		super.prepareParam(param);
	}
	ActionCallback refreshListener=new DownloadRefreshListener(MyDownloadView.this);
	
	private EventDispatcher dataListener = new EventDispatcher(new DownloadDataListener(MyDownloadView.this));
	
	/**
	 * Built with Handler's no-arg constructor during construction, so its messages run on the
	 * looper of the thread that creates this view.
	 */
	Handler handler = new DownloadHandler(MyDownloadView.this);
	
	/**
	 * Does nothing while items has entries; the empty state uses code 2 and the last viewParam.
	 */
	public final void showEmptyHint() {
		if(items==null || items.size()==0){
			showState(2, "\u60a8\u7684\u94c3\u58f0\u5e93\u4e3a\u7a7a\uff0c\u5feb\u53bb\u4e0b\u8f7d\u8bbe\u7f6e\u5427",viewParam);
		}
	}
}
