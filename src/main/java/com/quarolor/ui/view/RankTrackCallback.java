/*
 * Handles replies to RankTrackListView's track requests, for the first page and for pages asked
 * for by the more cell. A success adds a type 1 row per entry in 'tracks', adds a type 10 'get
 * more' row while total exceeds the loaded count, and calls refreshList. A failure resets the more
 * cell and either ends loading or, for code -4, posts the network error screen.
 */
package com.quarolor.ui.view;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.quarolor.data.adapter.CrbtListEntry;
import com.quarolor.data.adapter.TrackCellData;
import com.quarolor.contacts.JsonCallback;
import com.quarolor.log.Logger;
import com.quarolor.model.RecomSong;
import com.quarolor.pinyin.StringUtils;
import com.quarolor.pinyin.ToastUtil;

final class RankTrackCallback implements JsonCallback
{
	final RankTrackListView owner;

	RankTrackCallback(RankTrackListView theOwner)
	{
		owner = theOwner;
	}

	@Override
	public final void onStart()
	{
		// The full overlay shows only when no more cell is waiting; a load-more shows progress in
		// its cell instead.
		if (owner.loadMoreCell == null)
			owner.showLoading();
	}

	@Override
	public final void onFailure(int errorCode, String msg)
	{
		Logger.log("DMRankTrackListView onFailure:" + errorCode + "," + msg);
		if (owner.loadMoreCell != null)
		{
			owner.loadMoreCell.showText();
		}
		// Code -4 shows the error through RankTrackFailureTask on the handler and leaves the loading
		// state as is. Other codes just end loading.
		if (errorCode == -4)
		{
			BaseListView.handler.post(new RankTrackFailureTask(this));
		}
		else
		{
			owner.finishLoading();
		}
	}

	@Override
	public final void onSuccess(JSONObject object)
	{
		owner.finishLoading();
		if (owner.loadMoreCell != null)
		{
			owner.loadMoreCell.showText();
			// Dropping the cell means the next onStart treats a request as a first page unless a
			// new tap sets it.
			owner.loadMoreCell = null;
		}
		try
		{
			int total = object.optInt("total");
			int pos = object.optInt("start");
			String name = object.optString("name");
			Logger.log("rt", ">>>>>RankTrackList>>>>" + name + ","
					+ owner.currentParam.title);
			// When the parameters have no title, the reply's name becomes the title and keyword
			// and is applied.
			if (owner.currentParam != null
					&& StringUtils.isEmpty(owner.currentParam.title))
			{
				Logger.log("rt", ">>>>>RankTrackList>>1>>"
						+ owner.currentParam.title);
				owner.currentParam.title = name;
				owner.setCurrentKeyword(name);
				owner.setTitle(owner.currentParam);
			}
			// Start 0 replaces all rows; otherwise the old more row is removed so new tracks
			// follow the last track.
			if (pos == 0)
				owner.items.clear();
			else
				owner.items.remove(owner.moreItem); // 移除末尾的“获取更多”项
			JSONArray array = object.optJSONArray("tracks");
			if (array == null)
			{
				ToastUtil.show("结果为空");
				return;
			}
			// Example: total 50, start 0 and 20 tracks give loadedCount 20, so a more row is
			// added; the next reply from 20 with 30 tracks makes 50 and none is added.
			owner.loadedCount += array.length();
			for (int i = 0; i < array.length(); i++)
			{
				JSONObject track = array.getJSONObject(i);
				TrackCellData cell;
				RecomSong recomSong = new RecomSong(track);
				cell = new TrackCellData(recomSong, owner.adapter);
				// Each track gets the key parentId.id and the category as its source.
				cell.track.setKey(owner.trackParam.parentId + "."
						+ owner.trackParam.id);
				cell.track.setSource(owner.trackParam.category);
				owner.items.add(new CrbtListEntry(1, cell));
			}
			if (total > owner.loadedCount)
			{
				owner.moreItem = new CrbtListEntry(10, "获取更多");
				owner.items.add(owner.moreItem);
			}
			owner.refreshList();
		}
		catch (JSONException e)
		{
		}
		Logger.log("DMRankTrackListView:" + object);
	}

	@Override
	public final void onFinish()
	{
		if (owner.loadMoreCell != null)
		{
			owner.loadMoreCell.showText();
		}
	}
}
