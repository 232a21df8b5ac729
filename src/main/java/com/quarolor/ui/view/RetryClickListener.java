/*
 * Retry action for the error overlay: code 6 does nothing, and any other code shows loading and
 * refreshes the owner with the saved parameters.
 */
package com.quarolor.ui.view;

import android.view.View;

import com.quarolor.ui.util.ViewParam;

final class RetryClickListener implements View.OnClickListener
{
	final RankTrackListView owner;
	final int clickCode;
	final ViewParam param;

	RetryClickListener(RankTrackListView theOwner, int errorCode, ViewParam theParam)
	{
		owner = theOwner;
		clickCode = errorCode;
		param = theParam;
	}

	@Override
	public final void onClick(View v)
	{
		if (clickCode == 6)
			return;
		owner.showLoading();
		owner.refresh(param);
	}
}
