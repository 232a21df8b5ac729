/*
 * Receives track page replies for RecomTrackListView, both the first page and get-more pages; a
 * non-null getMoreCell on the owner marks a get-more request in progress. onSuccess rebuilds or
 * extends tracks and appends a get-more entry while more remain. It then refreshes the list and
 * caches the adapter under the key RecomLoadCallback checks.
 */
package com.quarolor.ui.view;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.quarolor.contacts.JsonCallback;
import com.quarolor.contacts.TimedCache;
import com.quarolor.data.adapter.CrbtListEntry;
import com.quarolor.data.adapter.TrackCellData;
import com.quarolor.model.RecomSong;
import com.quarolor.log.Logger;
import com.quarolor.pinyin.ToastUtil;

final class TrackRequestCallback implements JsonCallback {
   final RecomTrackListView owner;

   TrackRequestCallback(RecomTrackListView owner) {
      this.owner = owner;
   }

   @Override
   public final void onStart() {
      // The full loading view is shown only for a first page; a get-more request relies on its
      // cell's own loading state.
      if(this.owner.getMoreCell == null) {
         this.owner.showLoading();
      }

   }

   @Override
   public final void onFailure(int statusCode, String msg) {
      Logger.log("DMRankTrackListView onFailure:" + statusCode + "," + msg);
      if(this.owner.getMoreCell != null) {
         this.owner.getMoreCell.showText();
      }

      // Status -4 goes to TrackRequestFailureRunnable on the handler's thread; any other status
      // only hides the loading view.
      if(statusCode == -4) {
         this.owner.refreshHandler.post(new TrackRequestFailureRunnable(this));
      } else {
         this.owner.dismissLoading();
      }

   }

   @Override
   public final void onSuccess(JSONObject data) {
      this.owner.dismissLoading();
      if(this.owner.getMoreCell != null) {
         this.owner.getMoreCell.showText();
         this.owner.getMoreCell = null;
      }

      try {
         int total = data.optInt("total");
         // A start of 0 is a fresh first page, so all entries go. A later page only drops the old
         // get-more entry, so new tracks append after the existing ones.
         if(data.optInt("start") == 0) {
            this.owner.tracks.clear();
         } else {
            this.owner.tracks.remove(this.owner.moreItem);
         }

         JSONArray array = data.optJSONArray("tracks");
         if(array == null) {
            ToastUtil.show("结果为空");
            return;
         }

         this.owner.trackCount += array.length();

         for(int i = 0; i < array.length(); ++i) {
            JSONObject track = array.getJSONObject(i);
            RecomSong recomSong = new RecomSong(track);
            TrackCellData crbtSong = new TrackCellData(recomSong, this.owner.adapter);
            crbtSong.track.setKey(String.format("%s.%s", new Object[]{this.owner.channelInfo.group, this.owner.channelInfo.code}));
            crbtSong.track.setSource(this.owner.channelInfo.type);
            this.owner.tracks.add(new CrbtListEntry(1, crbtSong));
         }

         // Example: with trackCount 40 after this page, a total of 45 adds a get-more entry and a
         // total of 40 does not.
         if(total > this.owner.trackCount) {
            this.owner.moreItem = new CrbtListEntry(10, "获取更多");
            this.owner.tracks.add(this.owner.moreItem);
         }

         this.owner.refreshList();
         TimedCache.putCached(this.owner.viewParam.key + ":" + this.owner.channelInfo.code, this.owner.adapter);
      } catch (JSONException ignored) {
      }

      Logger.log("DMRankTrackListView:" + data);
   }

   @Override
   public final void onFinish() {
      if(this.owner.getMoreCell != null) {
         this.owner.getMoreCell.showText();
      }

   }
}
