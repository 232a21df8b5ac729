/*
 * Title-icon action for RankTrackListView: it resets the stored favorite unread count to 0,
 * commits it, opens the favorite dialog and logs a click event.
 */
package com.quarolor.ui.view;

import com.quarolor.contacts.AppConfig;
import com.quarolor.log.StatsLogger;
import com.quarolor.ui.dialog.FavoriteDialog;

final class FavoriteClickListener implements ContentListener
{
	final RankTrackListView owner;

	FavoriteClickListener(RankTrackListView theOwner)
	{
		owner = theOwner;
	}

	@Override
	public final void onAction()
	{
		AppConfig.Preferences.putInt("FAVORITE_UNREADCOUNT", 0);
		AppConfig.Preferences.commit();
		new FavoriteDialog(owner.getContext()).show();
		StatsLogger.getInstance().logEvent("favorite.click");
	}
}
