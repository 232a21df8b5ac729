/*
 * A Runnable for a failed track request that puts the callback's owning view into its
 * network-error state.
 */
package com.quarolor.ui.view;

import com.quarolor.R;

final class TrackRequestFailureRunnable implements Runnable {
   /**
    * The callback whose own owner is the view that shows the error.
    */
   final TrackRequestCallback owner;

   TrackRequestFailureRunnable(TrackRequestCallback owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      // Always shows error code 1 with a resource string and the owner's current viewParam.
      this.owner.owner.showState(1, this.owner.owner.getContext().getResources().getString(R.string.network_error), this.owner.owner.viewParam);
   }
}
