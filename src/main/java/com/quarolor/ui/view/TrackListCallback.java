/*
 * Receives JSON track pages for a RecomSubListView and merges them into its tracks list. A reply
 * with start 0 replaces the list; a later reply drops the old load-more entry and appends. Each
 * track becomes a type-31 entry tagged with the subject's group, id and kind. A type-10 load-more
 * entry is appended while total exceeds loadedCount. The list is then shown and the adapter cached
 * under source:id. Whether loadMoreCell is set decides between the full-page loading indicator and
 * the cell's own.
 */
package com.quarolor.ui.view;

import com.quarolor.contacts.JsonCallback;
import com.quarolor.contacts.TimedCache;
import com.quarolor.data.adapter.CrbtListEntry;
import com.quarolor.data.adapter.TrackCellData;
import com.quarolor.model.RecomSong;
import com.quarolor.log.Logger;
import com.quarolor.pinyin.ToastUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class TrackListCallback implements JsonCallback {
    final RecomSubListView owner;

    TrackListCallback(RecomSubListView owner) {
        this.owner = owner;
    }

    @Override
    public final void onStart() {
        if (owner.loadMoreCell == null) {
            owner.showLoading();
        }
    }

    @Override
    public final void onFailure(int errcode, String errmsg) {
        Logger.log((new StringBuilder("DMRankTrackListView onFailure:"))
                .append(errcode).append(",").append(errmsg).toString());
        if (owner.loadMoreCell != null) {
            owner.loadMoreCell.showText();
        }
        // Error code -4 posts FailureRunnable to the main handler to show the network-error state;
        // other codes only hide loading.
        if (errcode == -4) {
            BaseContentView.mainHandler.post(new FailureRunnable(
                    this));
        } else {
            owner.hideLoading();
        }
    }

    @Override
    public final void onSuccess(JSONObject result) {
        owner.hideLoading();
        if (owner.loadMoreCell != null) {
            owner.loadMoreCell.showText();
            owner.clearLoadMoreCell(owner);
        }
        try {
            int total = result.optInt("total");
            int start = result.optInt("start");
            if (start == 0)
                owner.tracks.clear();
            else
                owner.tracks.remove(owner.moreItem);
            JSONArray array = result.optJSONArray("tracks");
            if (array == null) {
                ToastUtil.show("结果为空");
                return;
            }
            // For example, 20 already loaded plus 20 new gives 40, the offset of the next
            // load-more request.
            owner.loadedCount = owner.loadedCount + array.length();
            for (int i = 0; i < array.length(); i++) {
                JSONObject trackJson = array.getJSONObject(i);
                RecomSong track = new RecomSong(trackJson);
                TrackCellData trackCellData = new TrackCellData(
                        track, owner.adapter);
                // The track's page and list for the logs are the subject's group.id and kind.
                trackCellData.track.setKey((new StringBuilder())
                        .append(owner.subject.group).append(".").append(owner.subject.id).toString());
                trackCellData.track.setSource(owner.subject.kind);
                CrbtListEntry entry = new CrbtListEntry(31, trackCellData);
                owner.tracks.add(entry);

            }

            // For example, total 55 with 40 loaded adds the load-more row; at 55 loaded it is left
            // off.
            if (total > owner.loadedCount) {
                owner.moreItem = new CrbtListEntry(10, "获取更多");
                owner.tracks.add(owner.moreItem);
            }
            owner.showTracks();
            TimedCache.putCached(owner.currentParam.source + ":" + owner.subject.id,
                    owner.adapter);
        } catch (JSONException jsonexception) {
        }
        Logger.log((new StringBuilder("DMRankTrackListView:")).append(result)
                .toString());
    }

    @Override
    public final void onFinish() {
        if (owner.loadMoreCell != null) {
            owner.loadMoreCell.showText();
        }
    }
}
