/*
 * Handler tied to one RecomTrackListView; the no-argument Handler constructor binds it to the
 * looper of the thread that creates it.
 */
package com.quarolor.ui.view;

import android.os.Handler;
import android.os.Message;

final class AdRefreshHandler extends Handler {
   final RecomTrackListView owner;

   AdRefreshHandler(RecomTrackListView owner) {
      this.owner = owner;
   }

   @Override
   public final void handleMessage(Message m) {
      // Every message, whatever its code, rebuilds the ad entries.
      this.owner.removeAdItems();
      super.handleMessage(m);
   }
}
