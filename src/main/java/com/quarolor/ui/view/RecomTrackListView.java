/*
 * Shows a channel's tracks as a list with a Ticker header bound to adItems and track rows that end
 * in a get-more entry. loadData takes a TabItem: type 1 builds tracks from the JSON in its
 * content, while type 2 hands off to RecomLoadCallback, which reuses a cached ExpandManager or
 * requests the first page. Later pages start from onItemClick on the get-more cell and come back
 * through TrackRequestCallback, which rebuilds tracks and calls refreshList. Scroll position is
 * kept per instance in scrollIndex and scrollTop, and across instances in the static savedPosition
 * and savedOffset.
 */
package com.quarolor.ui.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garvolio.util.dmimage.task.ImageRequest;
import com.quarolor.R;
import com.quarolor.ad.AdItem;
import com.quarolor.ad.AdManager;
import com.quarolor.ad.AdSession;
import com.quarolor.contacts.AppContext;
import com.quarolor.contacts.JsonCallback;
import com.quarolor.contacts.LoadTask;
import com.quarolor.contacts.RequestBuilder;
import com.quarolor.data.adapter.CrbtListEntry;
import com.quarolor.data.adapter.ExpandManager;
import com.quarolor.data.adapter.TrackCellData;
import com.quarolor.model.CellItem;
import com.quarolor.model.RecomSong;
import com.quarolor.data.model.TabContent;
import com.quarolor.model.TabItem;
import com.quarolor.event.bus.EventBus;
import com.quarolor.event.bus.EventDispatcher;
import com.quarolor.log.Logger;
import com.quarolor.pinyin.DeviceUtils;
import com.quarolor.ui.cell.GetMoreCell;
import com.quarolor.ui.cell.Ticker;
import com.quarolor.ui.util.ViewParam;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public final class RecomTrackListView extends BaseContentView implements AdapterView.OnItemClickListener {
	/**
	 * Static, so the last saved position outlives this instance; refreshList jumps to it while it
	 * is non-zero and the view has no position of its own. loadData of another list clears it.
	 */
	static int savedPosition = 0;
	static int savedOffset = 0;
	NewPullRefreshListView listView;
	GetMoreCell getMoreCell;
	Ticker ticker;
	/**
	 * Position and pixel offset that restoreScrollPosition reapplies. loadData zeroes both when
	 * the ViewParam changes; onItemClick, saveState and onRestoreState update them.
	 */
	protected int scrollIndex;
	protected int scrollTop;
	/**
	 * Tracks loaded so far, used as the offset of the next get-more request.
	 */
	int trackCount = 0;
	/**
	 * Adapter entries: one type 1 entry per track, followed by a type 10 get-more entry when more
	 * can be fetched.
	 */
	ArrayList tracks = new ArrayList();
	/**
	 * Ticker entries: the tab's items, with type 3 popup ad entries placed in front of them by
	 * refreshAdItems.
	 */
	ArrayList adItems = new ArrayList();
	/**
	 * Kept so TrackRequestCallback can remove the old get-more entry before appending a page.
	 */
	CrbtListEntry moreItem = null;
	ViewParam viewParam = null;
	CellItem channelInfo = null;
	int pendingCount = 0;
	/**
	 * Gets refresh message 0 from RecomEventListener and runs TrackRequestCallback's failure
	 * runnable.
	 */
	Handler refreshHandler = new AdRefreshHandler(this);
	private boolean tracksLoaded;
	ExpandManager adapter;
	View loadingView;
	ProgressBar progressBar;
	View errorView;
	ImageView errorIcon;
	TextView errorText;
	Button retryButton;
	/**
	 * Registered for events 5 and 20 in initViews.
	 */
	private EventDispatcher eventListener = new EventDispatcher(
			new RecomEventListener(this));

	public RecomTrackListView(Context context) {
		super(context);	
	}
	
	 JsonCallback requestCallback = new TrackRequestCallback(this);

	@Override
	public final void showState(final int code, final String message,
			final ViewParam param) {
		// Messages 2 and 1 queued with this view as token are dropped before the error state
		// shows.
		refreshHandler.removeMessages(2, this);
		refreshHandler.removeMessages(1, this);
		loadingView.setVisibility(View.VISIBLE);
		errorView.setVisibility(View.VISIBLE);
		viewParam = param;
		ImageRequest request = new ImageRequest("", 2, 3);
		// Code 1 picks one icon, codes 2, 3 and 6 share another, and any other code sets no
		// default drawable.
		switch (code) {
		case 1:
			request.setDefaultRes(R.drawable.icons_disconnected);
			break;
		case 2:
			request.setDefaultRes(R.drawable.icons_connectionerror_onclick);
			break;
		case 3:
			request.setDefaultRes(R.drawable.icons_connectionerror_onclick);
			break;
		case 6:
			request.setDefaultRes(R.drawable.icons_connectionerror_onclick);
			break;
		}
		getImageLoader().display(request, errorIcon);
		errorText.setText(message);
		// Tapping the loading area retries with the same code and param; RecomRetryClickListener
		// ignores code 6.
		loadingView.setOnClickListener(new RecomRetryClickListener(this, code,
				param));
	}

	@Override
	public final void onRestoreState(final Bundle state) {
		super.onRestoreState(state);
		if (listView != null) {
			// Keys p and y match the ones saveState writes.
			scrollIndex = state.getInt("p");
			scrollTop = state.getInt("y");
			Logger.log("viewstate", "onSaveInstanceState>>>>" + scrollIndex
					+ "," + scrollTop);
			listView.setSelectionFromTop(scrollIndex, scrollTop);
		}
	}

	@Override
	public final void onShow(final ViewParam param) {
		if (param != null) {
			param.visible = true;
		}
		super.onShow(param);
	}

	@Override
	public final void saveState(final Bundle state) {
		super.saveState(state);
		if (listView != null && listView.getChildAt(0) != null) {
			View view = listView.getChildAt(0);
			// The first attached child gives the adapter position and its top offset; for example,
			// row 12 scrolled 30 px up stores 12 and -30.
			scrollIndex = listView.getPositionForView(view);
			scrollTop = view.getTop();
			state.putInt("p", scrollIndex);
			state.putInt("y", scrollTop);
			Logger.log("viewstate", "onSaveInstanceState>>>>" + scrollIndex
					+ "," + scrollTop);
			// Position 0 is not stored, so returning to the top keeps an earlier non-zero
			// savedPosition and its savedOffset.
			if (scrollIndex > 0) {
				savedPosition = scrollIndex;
			}
			if (scrollIndex > 0) {
				savedOffset = scrollTop;
			}
		}
	}

	@Override
	public final void initViews() {
		inflateLayout(R.layout.view_shop_grid);
		try {
			// Over-scroll is turned off only where DeviceUtils reports support; an Error from the
			// check or the call is swallowed.
			if(DeviceUtils.supportsOverScroll()){
			this.setOverScrollMode(OVER_SCROLL_NEVER);
			}
		} catch (Error e) {
		}
		listView = (NewPullRefreshListView) findViewById(R.id.shop_listview);
		listView.setOnScrollListener(new RecomScrollListener(this));
		loadingView = findViewById(R.id.loading_view);
		progressBar = (ProgressBar) findViewById(R.id.refresh_image);
		hintText = (TextView) findViewById(R.id.refresh_text);
		errorView = findViewById(R.id.loading_error_view);
		errorIcon = (ImageView) findViewById(R.id.loading_error_image);
		errorText = (TextView) findViewById(R.id.loading_error_text);
		retryButton = (Button) findViewById(R.id.icon_retry);
		loadingView.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		EventBus.getInstance().register(5, eventListener);
		EventBus.getInstance().register(20, eventListener);
	}

	@Override
	protected final void onRelease() {
		super.onRelease();
		if (adapter != null) {
			adapter.setOwner(null);
			adapter.setSelection(-1);
		}
		// initViews registers it again when the view is shown again.
		EventBus.getInstance().unregister(eventListener);
	}

	@Override
	public final void loadData(ViewParam param) {
		super.loadData(param);
		// Only a different ViewParam resets both scroll values and the static savedPosition;
		// reloading the same one keeps them.
		if (viewParam != param) {
			scrollIndex = 0;
			scrollTop = 0;
			savedPosition = 0;
		}
		viewParam = param;
		trackCount = 0;
		if (param.data != null &&(param.data instanceof TabItem)) {
			TabItem tab = (TabItem)param.data;
			// Type 1 carries its tracks inline in tab.content; type 2 fetches them through a
			// LoadTask and RecomLoadCallback.
			if(tab.type == 1){
				TabContent data = tab.content;
			if (data  != null) {
				adItems.clear();
				if (data.items != null) {
					adItems.addAll(data.items);
				}
				channelInfo = tab.header;
				if (data.tracks != null) {

					// A ticker from an earlier load is replaced, not stacked.
					if (ticker != null)
						listView.removeHeaderView(ticker);
					ticker = (Ticker) LayoutInflater.from(getContext())
							.inflate(R.layout.ticker_with_title, null);
					listView.addHeaderView(ticker);
					ticker.setSelectionListener(new TickerListener(this));
					ticker.requestFocus();
					ticker.bind(adItems, 0);
					refreshAdItems();
					// A positive position stored by TickerListener reselects the same slot on the
					// new ticker.
					if (AppContext.tickerPosition > 0) {
						ticker.selectPosition(AppContext.tickerPosition);
					}
					ArrayList items = new ArrayList();
					adapter = new ExpandManager(items, getContext());
					try {
						JSONArray array = data.tracks;
						tracks.clear();
						// Each JSON object becomes a type 1 entry keyed group.code from
						// channelInfo, so group g and code c give g.c. The final object is flagged
						// last.
						for (int i = 0; i < array.length(); i++) {
							TrackCellData crbtSong = new TrackCellData(
									new RecomSong(array.getJSONObject(i)),
									adapter);
							if ( i == array.length() - 1) {
								crbtSong.last = true;
							}
							tracksLoaded = true;
							crbtSong.track.setKey(String.format("%s.%s",
									channelInfo.group, channelInfo.code));
							crbtSong.track.setSource("Recom");
							tracks.add(new CrbtListEntry(1,
									crbtSong));
						}
						// Only track entries are in tracks at this point, so its size is the
						// loaded count before the get-more entry joins.
						trackCount += tracks.size();
						// Unlike TrackRequestCallback, this always adds the get-more entry, with
						// no total to compare against.
						moreItem = new CrbtListEntry(
								10, "获取更多");
						tracks.add(moreItem);
						dismissLoading();
						refreshList();

					} catch (Exception e) {
						e.printStackTrace();
					}
				
				
					}
			}
			}else if(tab.type == 2){
				LoadTask task =  new LoadTask();
				task.setCallback(new RecomLoadCallback(this, tab));
				task.start();
			}
		}
	}

	@Override
	public final void onItemClick(final AdapterView parent, final View view,
			final int position, final long id) {
		// Only a type 10 row shown as a GetMoreCell starts paging, asking for tracks from offset
		// trackCount.
		if (parent.getAdapter().getItemViewType(position) == 10
				&& (view instanceof GetMoreCell)) {
			if (listView != null) {
				// The last visible row and the clicked cell's top become what refreshList restores
				// once the page arrives.
				scrollIndex = listView.getLastVisiblePosition();
				scrollTop = view.getTop();
			}
			getMoreCell = (GetMoreCell) view;
			getMoreCell.showLoading();
			AppContext.getInstance().clearPending();
			RequestBuilder
			.requestTypedPage(channelInfo.code, trackCount, channelInfo.name, requestCallback);
		}
	}

	@Override
	protected final void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	/**
	 * Prepends the popup ad session's items as type-3 entries and rebinds the ticker; does nothing
	 * without a session, or on a rank page, which has no ticker.
	 */
	private void refreshAdItems() {
		AdSession session = AdManager.getInstance().getPopupAd();
		if (session != null && ticker != null) {
			if (session.config != null && session.config.params != null
					&& session.config.params.get("pos") != null) {
				String str = (String) session.config.params.get("pos");
				// the parsed value is not used; a malformed position still throws, a missing one is
				// skipped
				Integer.parseInt(str);
			}
			// Walking from the last item and inserting at 0 keeps the session's order ahead of the
			// tab items: ads A, B give A, B, then the tab items.
			List items = session.items;
			int size = items == null ? 0 : items.size();
			if (items != null && size > 0) {
				for (int i = size - 1; i >= 0; i--) {
					CrbtListEntry entry = new CrbtListEntry(
							3, (AdItem) items.get(i));
					adItems.add(0, entry);
				}
			}
			ticker.bind(adItems, 0);
		}
	}

	/**
	 * Drops every type 3 ad entry from the ticker list, then prepends the current session's ads
	 * again through refreshAdItems.
	 */
	public final void removeAdItems() {
		for (int i = 0; i < adItems.size(); i++) {
			if (((CrbtListEntry) adItems.get(i)).type == 3) {
				adItems.remove(i);
				// Stepping i back after a removal keeps the entry that shifted into slot i from
				// being skipped.
				i--;
			}
		}
		refreshAdItems();
	}

	@Override
	protected final void onDetachedFromWindow() {
		// Leaving the window clears the at-top flag, so TickerListener.isReady reports false.
		if (AppContext.atTop) {
			AppContext.atTop = false;
		}
		super.onDetachedFromWindow();
	}

	@Override
	public final void onWindowFocusChanged(boolean hasFocus) {
		if (!hasFocus) {
			if (AppContext.atTop) {
				AppContext.atTop = false;
			}
		}
		super.onWindowFocusChanged(hasFocus);
	}

	public final int getTickerHeight() {
		return ticker == null ? 0 : ticker.getHeight();
	}

	@Override
	public final void restoreScrollPosition() {
		listView.setSelectionFromTop(scrollIndex, scrollTop);
	}

	public final void refreshList() {
		// Requires an adapter made by loadData or RecomLoadCallback; the whole tracks list
		// replaces its items on each call.
		adapter.clear();
		adapter.setItems(tracks);
		// The adapter is attached when the list does not show it yet; later calls only notify.
		if (listView.getAdapter() == null
				|| ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter() != adapter) {
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
		restoreScrollPosition();
		Logger.log("RecomSubListView>>>>" + savedPosition + "," + savedOffset);
		// A non-zero static savedPosition applies only where no position was restored or kept.
		if (savedPosition != 0 && scrollIndex == 0) {
			listView.setSelectionFromTop(savedPosition, savedOffset);
		}
	}

	@Override
	protected final void showLoading() {
		loadingView.setVisibility(View.VISIBLE);
		// The error view stays hidden until showState makes it visible again.
		errorView.setVisibility(View.GONE);
	}

	@Override
	protected final void hideLoading() {
		loadingView.setVisibility(View.GONE);
	}
}
