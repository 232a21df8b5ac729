/*
 * Keeps AppContext.atTop current on each scroll callback; TickerListener.isReady reads that flag.
 */
package com.quarolor.ui.view;

import android.widget.AbsListView;

import com.quarolor.contacts.AppContext;

final class RecomScrollListener implements AbsListView.OnScrollListener {
   final RecomTrackListView owner;

   RecomScrollListener(RecomTrackListView owner) {
      this.owner = owner;
   }

   @Override
   public final void onScroll(AbsListView lv, int index, int visibleCount, int totalCount) {
      int heads = this.owner.listView.getHeaderViewsCount();
      // At top means index 0 is the first visible item and exactly two header views are attached.
      if(index == 0 && heads == 2) {
         AppContext.atTop = true;
      } else {
         AppContext.atTop = false;
      }

   }

   @Override
   public final void onScrollStateChanged(AbsListView list, int state) {}
}
