/*
 * Posted for error -4: it shows the network error screen with code 1 and the owner's current
 * parameters for retry.
 */
package com.quarolor.ui.view;

import com.quarolor.R;

final class RankTrackFailureTask implements Runnable
{
	final RankTrackCallback owner;

	RankTrackFailureTask(RankTrackCallback theOwner)
	{
		owner = theOwner;
	}

	@Override
	public final void run()
	{
		owner.owner.showError(
				1,
				owner.owner.getContext().getResources()
						.getString(R.string.network_error), owner.owner.currentParam);
	}
}
