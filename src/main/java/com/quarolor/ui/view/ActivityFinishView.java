/*
 * Finishes the host activity with the push animations unless a window controller is showing, and
 * always asks for the title to be shown.
 */
package com.quarolor.ui.view;

import android.app.Activity;
import android.content.Context;

import com.garvolio.ring.R;
import com.quarolor.ui.util.ActivityProvider;

public class ActivityFinishView extends BaseView
{

	public ActivityFinishView(Context context)
	{
		super(context);
	}

	@Override
	public final boolean shouldShowTitle()
	{
		return true;
	}

	@Override
	public final void finishActivity()
	{
		ActivityProvider ap = (ActivityProvider) getContext();
		Activity sourceActivity = (Activity) getContext();

		// The context is cast to both ActivityProvider and Activity, so it must be both; a showing
		// window controller blocks the finish.
		if (ap.getWindowController() == null
				|| !ap.getWindowController().isShowing())
		{
			sourceActivity.finish();
			sourceActivity.overridePendingTransition(R.anim.push_in, R.anim.push_out);
		}
	}
}
