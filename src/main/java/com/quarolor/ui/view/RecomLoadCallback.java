/*
 * Loads a type-2 tab for RecomTrackListView in two steps. loadInBackground looks for an
 * ExpandManager cached under the view key and channel code. onResult then either shows that
 * adapter or starts a first-page request, whose reply reaches the view's requestCallback, which
 * fills tracks and caches the adapter under the same key.
 */
package com.quarolor.ui.view;

import java.util.ArrayList;

import com.quarolor.contacts.AppContext;
import com.quarolor.contacts.RequestBuilder;
import com.quarolor.contacts.TaskCallback;
import com.quarolor.contacts.TimedCache;
import com.quarolor.data.adapter.ExpandManager;
import com.quarolor.model.CellItem;
import com.quarolor.model.TabItem;

final class RecomLoadCallback implements TaskCallback {
   final TabItem tab;
   final RecomTrackListView owner;

   RecomLoadCallback(RecomTrackListView owner, TabItem tab) {
      this.owner = owner;
      this.tab = tab;
   }

   @Override
   public final Object loadInBackground() {
      Object data = this.tab.cell;
      if(data != null && data instanceof CellItem) {
         this.owner.channelInfo = (CellItem)data;
         // Example key: view key home with channel code 12 gives home:12.
         Object cached = TimedCache.getCached(this.owner.viewParam.key + ":" + this.owner.channelInfo.code);
         if(cached != null && cached instanceof ExpandManager) {
            this.owner.dismissLoading();

            try {
               Thread.sleep(200L);
            } catch (InterruptedException e) {
               e.printStackTrace();
            }

            this.owner.adapter = (ExpandManager)cached;
            return this.owner.adapter;
         }
      }

      return null;
   }

   @Override
   public final void onResult(Object arg) {
      // Null means no cached adapter or no CellItem in the tab, so a new empty adapter is made and
      // paging restarts at offset 0.
      if(arg == null) {
         ArrayList items = new ArrayList();
         this.owner.adapter = new ExpandManager(items, this.owner.getContext());
         AppContext.getInstance().clearPending();
         RequestBuilder.requestTypedPage(this.owner.channelInfo.code, 0, this.owner.channelInfo.name, this.owner.requestCallback);
      } else if(arg instanceof ExpandManager) {
         this.owner.adapter = (ExpandManager)arg;
         this.owner.adapter.setExpanded(false);
         this.owner.listView.setAdapter(this.owner.adapter);
         this.owner.dismissLoading();
      }

   }
}
