/*
 * Shows one level of a browse tree as a list and opens a deeper list or a track list for a tapped
 * row. refresh reuses an adapter cached under the item id or, for 'vt' items, requests the first
 * page. loadResult appends each reply's rows to items, caches a new adapter and keeps the scroll
 * position. Tapping the more row (view type 1) requests further rows from items.size(), guarded by
 * loadingMore.
 */
package com.quarolor.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.garvolio.ring.RMainActivity;
import com.quarolor.data.adapter.ResultAdapter;
import com.quarolor.contacts.AppContext;
import com.quarolor.contacts.RequestBuilder;
import com.quarolor.log.Logger;
import com.quarolor.model.CellItem;
import com.quarolor.pinyin.StringUtils;
import com.quarolor.ui.util.ViewParam;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FindListView extends BaseListView implements AdapterView.OnItemClickListener
{
	private ResultAdapter listAdapter;
	/**
	 * The parameters from the last refresh; onItemClick builds child paths from their path.
	 */
	ViewParam param = null;
	/**
	 * Accumulates rows across load-more pages. It is replaced when a new 'vt' request starts or a
	 * cached adapter is shown.
	 */
	ArrayList items = new ArrayList<CellItem>();
	/**
	 * Total count from the last reply, handed to the adapter.
	 */
	int total = 0;
	boolean loadingMore = false;

	public FindListView(Context context)
	{
		super(context);
	}

	@Override
	public final void initLayout()
	{
		super.initLayout();
		contentList.setOnItemClickListener(this);
	}

	@Override
	public final void refresh(ViewParam theParam)
	{
		// Loading is ended and the old adapter removed first, so the list stays empty until the
		// cache or a reply fills it.
		finishLoading();
		super.refresh(theParam);
		param = theParam;
		contentList.setAdapter(null);
		// Only CellItem data is handled; any other data leaves the list empty.
		if (theParam.data instanceof CellItem)
		{
			CellItem param = (CellItem) theParam.data;
			// The cached adapter's key is 'OperTree:' plus the item id. On a hit it is reused
			// without a request, and items takes its rows, so a load-more follows them.
			Object cached = AppContext.getInstance().getCache()
					.get("OperTree:" + param.id);
			if (cached != null)
			{
				listAdapter = (ResultAdapter) cached;
				this.items = new ArrayList<CellItem>();
				// Rows are copied while their view type is 0, so the copy stops at the first row
				// of another type, such as the more row.
				for (int i = 0; i < listAdapter.getCount() && listAdapter.getItemViewType(i) == 0; i++)
					items.add(listAdapter.getItem(i));
				contentList.setAdapter(listAdapter);
			}
			else if ("vt".equals(param.type))
			{
				Logger.log("DMFindListView refresh:");
				this.items = new ArrayList<CellItem>();
				// Any pending request is cancelled before the first page is asked for with 0 and
				// 30 and the path.
				AppContext.getInstance().cancelPending();
				RequestBuilder.requestRecordPage(param.id, 0, 30, theParam.path,
						new FindListCallback(this));
			}
		}
	}

	public final void loadResult(JSONObject json)
	{
		finishLoading();
		loadingMore = false;
		Logger.log("FindListView:" + json.toString());
		// A new adapter is made on each reply, but it is given the shared items list, which
		// already holds the earlier pages.
		listAdapter = new ResultAdapter(getContext());
		total = json.optInt("total");
		JSONArray array = null;
		try
		{
			// A missing 'childs' array is logged and leaves items unchanged; an entry that fails
			// to parse is skipped and the rest are still added.
			array = json.getJSONArray("childs");
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		if (array != null)
		{
			for (int i = 0; i < array.length(); i++)
			{
				try
				{
					CellItem item = new CellItem(array.getJSONObject(i));
					items.add(item);
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		}
		listAdapter.setItems(items);
		listAdapter.setTotal(total);
		// The first visible position and its top offset are read before the adapter swap and
		// applied after, so appending a page keeps the list in place; with no children the lookup
		// throws and 0, 0 is used.
		int pos = 0;
		int top = 0;
		try
		{
			pos = contentList.getFirstVisiblePosition();
			top = contentList.getChildAt(0).getTop();
		}
		catch (Exception e)
		{

		}
		// Cached under the same 'OperTree:' key that refresh reads, so coming back shows these
		// rows without a request.
		if (param.data != null && param.data instanceof CellItem)
		{
			CellItem item = (CellItem) param.data;
			AppContext.getInstance().getCache()
					.put("OperTree:" + item.id, listAdapter);
		}
		contentList.setAdapter(listAdapter);
		contentList.setSelectionFromTop(pos, top);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id)
	{
		// Type 0 rows are entries to open; type 1 is the more row.
		int viewType = parent.getAdapter().getItemViewType(position);
		RMainActivity context = (RMainActivity) getContext();
		switch (viewType)
		{
		case 0:
			CellItem childItem = (CellItem) parent.getAdapter().getItem(
					position);
			Logger.log(childItem.name + "," + childItem.type);
			if ("vt".equals(childItem.type))
			{
				final ViewParam theParam = new ViewParam();
				theParam.type = "opertree";
				theParam.title = childItem.name;
				theParam.data = childItem;
				// Child paths chain ids: with path 'L3', a child with id 7 gets 'L3.L7'; an empty
				// path gives just 'L7'.
				if (StringUtils.isEmpty(param.path))
				{
					theParam.path = "L" + childItem.id;
				}
				else
				{
					theParam.path = param.path + ".L" + childItem.id;
				}

				context.openView(FindListView.class, theParam);
			}
			else if ("mp,mc,rl,rc".contains(childItem.type))
			{
				// Reached when the type occurs in 'mp,mc,rl,rc' as a substring; the parameters and
				// path are built as for 'vt', but a RankTrackListView is opened.
				final ViewParam theParam = new ViewParam();
				theParam.type = "opertree";
				theParam.title = childItem.name;
				theParam.data = childItem;
				if (StringUtils.isEmpty(param.path))
				{
					theParam.path = "L" + childItem.id;
				}
				else
				{
					theParam.path = param.path + ".L" + childItem.id;
				}
				Logger.log("DMFindListView:||||||");
				context.openView(RankTrackListView.class, theParam);
			}
			break;
		case 1:
			// loadingMore blocks repeat taps until loadResult or a failure clears it.
			if (!loadingMore)
			{
				loadingMore = true;
				if (param != null && param.data != null
						&& param.data instanceof CellItem)
				{
					CellItem theItem = (CellItem) param.data;
					// The next request passes items.size() and 100; its reply goes through
					// FindListLoadMoreCallback to loadResult, which appends it.
					AppContext.getInstance().cancelPending();
					RequestBuilder.requestRecordPage(theItem.id, items.size(),
							100, param.path, new FindListLoadMoreCallback(
									this));
				}
			}
		}
	}
}
