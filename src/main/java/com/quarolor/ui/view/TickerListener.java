/*
 * Receives ticker selections for RecomTrackListView. The position is stored in
 * AppContext.tickerPosition, which loadData reuses, and an ad display is logged when the selected
 * entry holds an AdItem.
 */
package com.quarolor.ui.view;

import com.quarolor.ad.AdItem;
import com.quarolor.contacts.AppContext;
import com.quarolor.contacts.StateListener;
import com.quarolor.data.adapter.CrbtListEntry;
import com.quarolor.log.Logger;
import com.quarolor.log.StatsLogger;

final class TickerListener implements StateListener {
   final RecomTrackListView owner;

   TickerListener(RecomTrackListView owner) {
      this.owner = owner;
   }

   @Override
   public final void setState(int position) {
      AppContext.tickerPosition = position;
      // The modulo wraps positions, so 7 with 3 entries picks index 1; an empty adItems throws
      // ArithmeticException.
      CrbtListEntry entry = (CrbtListEntry)this.owner.adItems.get(position % this.owner.adItems.size());
      if(entry != null && (entry.data instanceof AdItem)) {
         AdItem item = (AdItem)entry.data;
         if(item != null) {
            Logger.log("onItemSelected**********sendADDisplay*********" + this.owner.scrollIndex + "," + item.positionId);
            StatsLogger.getInstance().logAdDisplay(item);
         }
      }

   }

   @Override
   public final boolean isReady() {
      // Ready only at the list top with both AppContext counters at zero.
      return AppContext.atTop && AppContext.busyCount == 0 && AppContext.loadingCount == 0;
   }
}
