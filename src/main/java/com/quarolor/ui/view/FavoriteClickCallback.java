/*
 * Runs when the recommend view's favourite title button is used: it resets the stored unread
 * favourite count to zero, commits it, opens the favourite dialog and logs the click.
 */
package com.quarolor.ui.view;

import com.quarolor.contacts.AppConfig;
import com.quarolor.log.StatsLogger;
import com.quarolor.ui.dialog.FavoriteDialog;

final class FavoriteClickCallback implements ContentListener {
	final RecomHomeView owner;

	FavoriteClickCallback(RecomHomeView view) {
		owner = view;
	}

	@Override
	public final void onAction() {
		AppConfig.preferences.putInt("FAVORITE_UNREADCOUNT", 0);
		AppConfig.preferences.commit();
		FavoriteDialog dialog = new FavoriteDialog(owner.getContext());
		dialog.show();
		StatsLogger.getInstance().logEvent("favorite.click");
	}
}
