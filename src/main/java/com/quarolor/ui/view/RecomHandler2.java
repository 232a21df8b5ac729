package com.quarolor.ui.view;

import android.os.Handler;
import android.os.Message;

final class RecomHandler2 extends Handler {
   final RecomTrackListView owner;

   RecomHandler2(RecomTrackListView owner) {
      this.owner = owner;
   }

   @Override
   public final void handleMessage(Message m) {
      // Every message, whatever its code, rebuilds the ad entries.
      this.owner.removeAdItems();
      super.handleMessage(m);
   }
}
