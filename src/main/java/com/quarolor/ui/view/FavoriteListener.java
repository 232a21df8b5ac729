/*
 * Handles the favorite title icon's action: resets the stored unread favorite count to zero,
 * commits it, opens the favorite dialog in the search view's context and records a click event.
 */
package com.quarolor.ui.view;

import com.quarolor.contacts.AppConfig;
import com.quarolor.log.StatsLogger;
import com.quarolor.ui.dialog.FavoriteDialog;

final class FavoriteListener
  implements ContentListener
{
  final SearchResultView searchView;

  FavoriteListener(SearchResultView searchResultView)
  {
    this.searchView = searchResultView;
  }

  @Override
  public final void onAction()
  {
    AppConfig.Preferences.putInt("FAVORITE_UNREADCOUNT", 0);
    AppConfig.Preferences.commit();
    new FavoriteDialog(this.searchView.getContext()).show();
    StatsLogger.getInstance().onEvent("favorite.click");
  }
}
