/*
 * Retry tap handler for a RecomTrackListView state page. It keeps the owning view, the code the
 * page showed and the ViewParam that failed, and on a tap it shows loading and then calls loadData
 * with that same param.
 */
package com.quarolor.ui.view;

import android.view.View;

import com.quarolor.ui.util.ViewParam;

final class RecomRetryClickListener implements View.OnClickListener {
   /**
    * This is the state code the page showed, and it alone decides whether a tap reloads.
    */
   final int errorCode;
   final ViewParam param;
   final RecomTrackListView owner;

   RecomRetryClickListener(RecomTrackListView owner, int errorCode, ViewParam param) {
      this.owner = owner;
      this.errorCode = errorCode;
      this.param = param;
   }

   @Override
   public final void onClick(View v) {
      // Code 6 taps do nothing; otherwise the same param is reloaded, which keeps the scroll
      // target since loadData compares params.
      if(this.errorCode != 6) {
         this.owner.showLoading();
         this.owner.loadData(this.param);
      }

   }
}
