package com.quarolor.ui.view;

import com.quarolor.ad.AdManager;
import com.quarolor.event.bus.EventListener;

final class RecomEventListener implements EventListener {
   final RecomTrackListView owner;

   RecomEventListener(RecomTrackListView owner) {
      this.owner = owner;
   }

   @Override
   public final void onEvent(int eventId, Object data) {
      // Event 5 always refreshes ads; event 20 only when removeMigooMaterials reports a change. Both
      // go through the handler so the refresh runs on its thread.
      switch(eventId) {
         case 5:
            this.owner.refreshHandler.sendEmptyMessage(0);
            break;
         case 20:
            if(AdManager.getInstance().removeMigooMaterials(AdManager.getInstance().getPopupAd())) {
               this.owner.refreshHandler.sendEmptyMessage(0);
            }
      }

   }
}
