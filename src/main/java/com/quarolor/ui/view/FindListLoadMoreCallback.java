package com.quarolor.ui.view;

import org.json.JSONObject;

import com.quarolor.contacts.JsonCallback;

/**
 * Load-more replies go through the same loadResult, which appends to items; a failure only clears
 * loadingMore, so the row can be tapped again.
 */
final class FindListLoadMoreCallback implements JsonCallback
{
	final FindListView view;

	FindListLoadMoreCallback(FindListView theView)
	{
		view = theView;
	}

	@Override
	public final void onStart()
	{
	}

	@Override
	public final void onFailure(int errorCode, String msg)
	{
		view.loadingMore = false;
	}

	@Override
	public final void onSuccess(JSONObject object)
	{
		view.loadResult(object);
	}

	@Override
	public final void onFinish()
	{
	}
}
