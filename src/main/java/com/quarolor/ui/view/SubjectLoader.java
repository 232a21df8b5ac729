/*
 * Task callback that loads a tab's subject for a RecomSubListView. In the background step it
 * stores the TabItem's CellItem as owner.subject and logs a view. It then starts three threads
 * that post header messages 1, 2 and 3, and looks up a cached adapter under the key source:id.
 * onResult either binds the cached adapter or, on null, installs an empty ExpandManager and
 * requests the first page of tracks through trackListCallback.
 */
package com.quarolor.ui.view;

import com.quarolor.contacts.AppContext;
import com.quarolor.contacts.RequestBuilder;
import com.quarolor.contacts.TaskCallback;
import com.quarolor.contacts.TimedCache;
import com.quarolor.data.adapter.ExpandManager;
import com.quarolor.model.CellItem;
import com.quarolor.model.TabItem;
import com.quarolor.log.StatsLogger;

import java.util.ArrayList;

final class SubjectLoader implements TaskCallback {
    final RecomSubListView owner;
    final TabItem param;

    SubjectLoader(RecomSubListView owner, final TabItem param) {
        this.owner = owner;
        this.param = param;
    }

    @Override
    public final Object loadInBackground() {
        Object cell = param.cell;
        // A missing or non-CellItem cell skips everything and returns null, which sends onResult
        // down the network branch.
        if (cell != null && (cell instanceof CellItem)) {
            owner.subject = (CellItem) cell;
            StatsLogger.getInstance().logView("subject." + owner.subject.id);
            CoverImageRunnable coverImageRunnable = new CoverImageRunnable(owner);
            new Thread(coverImageRunnable).start();

            TitleRunnable titleRunnable = new TitleRunnable(owner);
            new Thread(titleRunnable).start();

            SlidingIndicatorRunnable slidingIndicatorRunnable = new SlidingIndicatorRunnable(owner);
            new Thread(slidingIndicatorRunnable).start();

            // For example, source rank and subject id 42 give the key rank:42, the same key
            // TrackListCallback stores the adapter under.
            Object cache = TimedCache.getCached(owner.currentParam.source + ":"
                    + owner.subject.id);
            // 从缓存拿数据
            if (cache != null && (cache instanceof ExpandManager)) {

                owner.hideLoading();
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                owner.adapter = (ExpandManager) cache;
                return owner.adapter;
            }
        }
        return null;
    }

    @Override
    public final void onResult(Object result) {
        // 数据为空 网络加载
        if (result == null) {
            ArrayList arraylist = new ArrayList();
            owner.adapter = new ExpandManager(arraylist, owner.getContext());
            AppContext.getLoader().showLoading();
            // Starts at offset 0 for the first page; TrackListCallback fills the empty adapter's
            // tracks when the reply arrives.
            RequestBuilder.requestTypedPage(owner.subject.id, 0, owner.subject.extra, owner.trackListCallback);
        } else if (result instanceof ExpandManager) {
            owner.adapter = (ExpandManager) result;
            owner.adapter.setExpanded(false);
            owner.listView.setAdapter(owner.adapter);
            owner.hideLoading();
        }
    }
}
