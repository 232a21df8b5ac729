/*
 * Routes the first-page reply for FindListView: a success goes to loadResult, and a failure ends
 * the loading state and is logged.
 */
package com.quarolor.ui.view;

import org.json.JSONObject;

import com.quarolor.contacts.JsonCallback;
import com.quarolor.log.Logger;

final class FindListCallback implements JsonCallback
{
	final FindListView view;

	FindListCallback(FindListView theView)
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
		// Only loading is ended; items stays as refresh left it.
		view.finishLoading();
		Logger.log("onFailure:" + errorCode + "," + msg);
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
