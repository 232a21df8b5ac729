package com.quarolor.ui.view;

/**
 * Shows error code 1 with a resource string for the current param. Runs on the handler.
 */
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
						.getString(2131361861), owner.owner.currentParam);
	}
}
