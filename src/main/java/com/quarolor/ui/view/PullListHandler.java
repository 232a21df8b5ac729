/*
 * Animates a DMPullListView back after a pull, one message per step, sending the next step at once
 * while pullOffset stays above 0. Each step lowers pullOffset by twice arg1 and widthOffset by
 * widthStep, clamped at 0, and sets the padding. Going below 0 clears the view; reaching exactly 0
 * calls the release action's onDone.
 */
package com.quarolor.ui.view;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class PullListHandler extends Handler
{
	@Override
	public final void handleMessage(Message msg)
	{
		final DMPullListView listView = (DMPullListView) msg.obj;
		// Example: arg1 5 from pullOffset 40 gives 30, 20, 10, 0, then onDone; top and bottom
		// padding are 0.618 times the offset.
		listView.pullOffset -= Math.round(msg.arg1 * 2f);
		listView.widthOffset -= listView.widthStep;
		Log.v("pulllistview", "mhandler [listView.widthOffset]"
				+ listView.widthOffset);
		if (listView.widthOffset < 0)
		{
			listView.widthOffset = 0;
		}
		if (listView.pullOffset < 0)
		{
			listView.clear();
			listView.widthOffset = 0;
		}
		if (listView.pullOffset >= 0)
		{
			listView.contentView.setPadding((-1) * listView.widthOffset,
					Math.round(listView.pullOffset * 0.618f),
					(-1) * listView.widthOffset,
					Math.round(listView.pullOffset * 0.618f));
			if (listView.pullOffset > 0)
			{
				Message delayMsg = obtainMessage(0, msg.arg1, 0);
				delayMsg.obj = listView;
				sendMessage(delayMsg);
			}
			else
			{
				if (listView.getReleaseAction() != null)
				{
					listView.getReleaseAction().onDone();
				}
			}
		}
	}
}
