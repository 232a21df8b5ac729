/*
 * Shows the tracks of one list item, with a more row, a loading overlay and an error screen with
 * retry. refresh reuses an ExpandManager cached under 'subTrackView:' plus type and id, rebuilding
 * items and loadedCount from its rows, or shows an empty adapter and requests the first page.
 * RankTrackCallback fills items and calls refreshList, which re-caches the adapter and restores
 * the saved scroll position. Tapping the more row requests the next page from loadedCount.
 */
package com.quarolor.ui.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quarolor.R;
import com.garvolio.util.dmimage.task.ImageRequest;
import com.quarolor.activity.RMutiActivity;
import com.quarolor.data.adapter.CrbtListEntry;
import com.quarolor.data.adapter.ExpandManager;
import com.quarolor.contacts.AppContext;
import com.quarolor.contacts.JsonCallback;
import com.quarolor.contacts.RequestBuilder;
import com.quarolor.log.Logger;
import com.quarolor.model.CellItem;
import com.quarolor.pinyin.DeviceUtils;
import com.quarolor.crbt.SpConfig;
import com.quarolor.ui.cell.GetMoreCell;
import com.quarolor.ui.util.ViewParam;

import java.util.ArrayList;

public class RankTrackListView extends BaseListView implements
		AdapterView.OnItemClickListener
{
	NewPullRefreshListView listView;
	ExpandManager adapter;
	View loadingView;
	ImageView errorIcon;
	TextView errorText;
	Button retryButton;
	GetMoreCell loadMoreCell;
	ProgressBar progressBar;
	/**
	 * Rows edited by RankTrackCallback and given to the adapter; replaced on each refresh.
	 */
	ArrayList items = new ArrayList<CrbtListEntry>();
	/**
	 * Tracks loaded so far, not counting the more row; passed as the start of the next page.
	 */
	int loadedCount = 0;
	ViewParam currentParam = null;
	CellItem trackParam = null;
	/**
	 * The current type 10 row, removed by the callback before further tracks are appended.
	 */
	CrbtListEntry moreItem = null;
	View errorView;
	/**
	 * Scroll position applied by refreshList and onRestoreState; reset to 0 when refresh gets a
	 * different parameters object.
	 */
	protected int savedPosition;
	protected int savedOffset;
	/**
	 * One callback for every page request of this view, so all replies edit the same items.
	 */
	private JsonCallback callback = new RankTrackCallback(this);
	int scrollFlag = 0;

	public RankTrackListView(Context context)
	{
		super(context);
	}

	@Override
	public final void showError(final int errorCode, final String msg,
			ViewParam theParam)
	{
		// Pending messages 1 and 2 for this view on the shared handler are dropped before the
		// error shows.
		handler.removeMessages(2, this);
		handler.removeMessages(1, this);
		loadingView.setVisibility(View.VISIBLE);
		errorView.setVisibility(View.VISIBLE);
		currentParam = theParam;

		// The icon comes from a default resource: code 1 gets no network, codes 2, 3 and 6 load
		// error, and other codes none.
		ImageRequest request = new ImageRequest("", 2, 3);
		switch (errorCode)
		{
		case 1:
			request.setDefaultRes(R.raw.no_network);
			break;
		case 2:
			request.setDefaultRes(R.raw.load_error);
			break;
		case 3:
			request.setDefaultRes(R.raw.load_error);
			break;
		case 6:
			request.setDefaultRes(R.raw.load_error);
			break;
		default:
			break;
		}
		getImageLoader().display(request, errorIcon);
		errorText.setText(msg);
		// Tapping the overlay then retries with the same code and parameters; RetryClickListener
		// ignores code 6.
		loadingView.setOnClickListener(new RetryClickListener(this,
				errorCode, theParam));
	}

	@Override
	public final void onRestoreState(Bundle inState)
	{
		super.onRestoreState(inState);
		if (listView != null)
		{
			// Applied only once the list exists after initLayout; keys 'p' and 'y' match
			// saveState.
			savedPosition = inState.getInt("p");
			savedOffset = inState.getInt("y");
			listView.setSelectionFromTop(savedPosition, savedOffset);
		}
	}

	@Override
	public final void applyTitle(ViewParam param)
	{
		if (param != null)
		{
			// The visible flag is forced on before the base applies it.
			param.visible = true;
		}
		super.applyTitle(param);
	}

	@Override
	public final void saveState(Bundle outState)
	{
		super.saveState(outState);
		if (listView != null && listView.getChildAt(0) != null)
		{
			View view = listView.getChildAt(0);
			// Saved as the adapter position of the first visible child and that child's top
			// offset.
			savedPosition = listView.getPositionForView(view);
			savedOffset = view.getTop();
			outState.putInt("p", savedPosition);
			outState.putInt("y", savedOffset);
		}
	}

	@Override
	protected final void refreshTitle(ViewParam param)
	{
		super.refreshTitle(param);
		Logger.log("DMRankTrackListView onRefreshTitle");
		// The holder goes to an RMutiActivity host a second time, now with the favorite icon and
		// listener.
		titleHolder.title = param.title;
		titleHolder.iconRes = R.drawable.icon_favor_selector;
		titleHolder.listener = new FavoriteClickListener(this);
		if (this.getContext() instanceof RMutiActivity)
			((RMutiActivity) this.getContext()).handleViewEvent(titleHolder);
	}

	/** 根据关键字设置 */
	public final void setCurrentKeyword(String keyword)
	{
		// The global keyword changes only when this item's id matches the configured rank id.
		if (trackParam != null && trackParam.id != null
				&& trackParam.id.equals(SpConfig.getInstance().getSpRankId()))
		{
			AppContext.keyword = keyword;
		}
	}

	@Override
	public final void initLayout()
	{
		inflateLayout(R.layout.rank_track_list);
		try
		{
			if (DeviceUtils.supportsOverScroll())
			{
				setOverScrollMode(OVER_SCROLL_NEVER);
			}
		}
		catch (Error e)
		{

		}
		listView = (NewPullRefreshListView) this
				.findViewById(R.id.listView);
		loadingView = findViewById(R.id.loading_overlay);
		progressBar = (ProgressBar) findViewById(R.id.loading_progress);
		loadingText = (TextView) findViewById(R.id.loading_msg);
		errorView = findViewById(R.id.error_layout);
		errorIcon = (ImageView) findViewById(R.id.error_icon);
		errorText = (TextView) findViewById(R.id.error_text);
		retryButton = (Button) findViewById(R.id.retry_button);
		// showError later replaces this listener with a RetryClickListener.
		loadingView.setOnClickListener(this);
		listView.setOnItemClickListener(this);
	}

	@Override
	protected final void release()
	{
		super.release();
		// The adapter is also held in the cache, so its callback and selection are cleared on
		// release.
		if (adapter != null)
		{
			adapter.setCallback(null);
			adapter.setSelected(-1);
		}
	}

	@Override
	public final void refresh(ViewParam theParam)
	{
		AppContext.pendingRestore = false;
		super.refresh(theParam);
		// The same parameters object keeps the saved scroll position; a new one starts at the top.
		if (currentParam != theParam)
		{
			savedPosition = 0;
			savedOffset = 0;
		}
		currentParam = theParam;
		// Restarts at 0 on every refresh; the cached path then counts the cached tracks.
		loadedCount = 0;
		if (theParam.data != null && theParam.data instanceof CellItem)
		{
			trackParam = (CellItem) theParam.data;
			Object obj = AppContext.getInstance().getCache()
					.get("subTrackView:" + theParam.type + ":" + trackParam.id);
			// Example: cached rows of 20 tracks and a more row give loadedCount 20 and set
			// moreItem, so the next tap asks from 20.
			if (obj != null && obj instanceof ExpandManager)
			{
				adapter = (ExpandManager) obj;
				adapter.setExpanded(false);
				// items takes the cached rows, so a load-more asks for and appends the rows after them.
				items = new ArrayList<CrbtListEntry>();
				for (int i = 0; i < adapter.getCount(); i++)
				{
					CrbtListEntry entry = adapter.getEntry(i);
					items.add(entry);
					if (entry.type == 10)
						moreItem = entry;
					else
						loadedCount++;
				}
				listView.setAdapter(adapter);
				finishLoading();
			}
			else
			{
				// On a miss the adapter starts empty, over rows of its own, and is shown at once in
				// place of the previous one; rows arrive through the callback and refreshList.
				items = new ArrayList<CrbtListEntry>();
				// On a miss the view shows the empty adapter at once and requests page 0 through
				// the shared callback.
				adapter = new ExpandManager(items, getContext());
				adapter.setExpanded(false);
				listView.setAdapter(adapter);
				AppContext.getInstance().cancelPending();
				RequestBuilder.requestTypedPage(trackParam.id, 0,
						trackParam.type, callback);
			}
		}
	}

	public final void refreshList()
	{
		// The adapter is cleared and given items again; it is attached if the list has none,
		// otherwise notified.
		adapter.clear();
		adapter.setItems(items);
		if (listView.getAdapter() == null)
		{
			listView.setAdapter(adapter);
		}
		else
		{
			adapter.notifyDataSetChanged();
		}
		// Cached under the key refresh reads, so later visits reuse these rows without a request.
		AppContext
				.getInstance()
				.getCache()
				.put("subTrackView:" + currentParam.type + ":" + trackParam.id,
						adapter);
		// For a load-more this scrolls to the last visible row saved at tap time.
		restoreListPosition();
	}

	@Override
	public final void restoreListPosition()
	{
		listView.setSelectionFromTop(savedPosition, savedOffset);
	}

	@Override
	protected final void showLoading()
	{
		loadingView.setVisibility(View.VISIBLE);
		errorView.setVisibility(View.GONE);
	}

	@Override
	protected final void hideLoading()
	{
		loadingView.setVisibility(View.GONE);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id)
	{
		int viewType = parent.getAdapter().getItemViewType(position);
		// Only taps on a type 10 row whose view is a GetMoreCell start a request.
		if (viewType == 10)
		{
			if (view instanceof GetMoreCell)
			{
				if (listView != null)
				{
					// The last visible position and the cell's top are saved so refreshList
					// scrolls back there once the page arrives.
					savedPosition = listView.getLastVisiblePosition();
					savedOffset = view.getTop();
				}
				// Setting loadMoreCell makes the callback show progress in the cell rather than
				// the overlay.
				loadMoreCell = (GetMoreCell) view;
				loadMoreCell.showLoading();
				AppContext.getInstance().cancelPending();
				// The page starts at loadedCount, so it continues after the rows already shown.
				RequestBuilder.requestTypedPage(trackParam.id, loadedCount,
						trackParam.type, callback);
			}
			if (currentParam.data != null && currentParam.data instanceof CellItem)
			{
				Object theParent = currentParam.data;
			}
		}
	}
}
