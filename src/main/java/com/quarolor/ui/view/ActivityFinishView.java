package com.quarolor.ui.view;

import android.app.Activity;
import android.content.Context;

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

	/**
	 * Same check as BaseView.finishActivity, but final here. The context must be both an
	 * ActivityProvider and an Activity.
	 */
	@Override
	public final void finishActivity()
	{
		ActivityProvider ap = (ActivityProvider) getContext();
		Activity sourceActivity = (Activity) getContext();

		if (ap.getWindowController() == null
				|| !ap.getWindowController().isShowing())
		{
			sourceActivity.finish();
			sourceActivity.overridePendingTransition(2130968582, 2130968579);
		}
	}
}
