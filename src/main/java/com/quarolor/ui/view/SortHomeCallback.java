/*
 * Handles the top-level request of AssortView.refresh. A success that was not cancelled in the
 * meantime goes to loadSortHome and is cached as "sortHomeData". Error code -4 shows a network
 * error through SortHomeErrorRunnable on the shared handler; any other failure only schedules the
 * delayed hide.
 */
package com.quarolor.ui.view;

import org.json.JSONObject;

import com.quarolor.contacts.JsonCallback;
import com.quarolor.contacts.TimedCache;
import com.quarolor.log.Logger;

final class SortHomeCallback
    implements JsonCallback
{

    SortHomeCallback(AssortView assortview)
    {
        owner = assortview;
    }

    public final void onFailure(int code, String desc)
    {
        if(code == -4)
            AssortView.handler.post(new SortHomeErrorRunnable(this));
        else
            owner.scheduleShow();
    }

    public final void onFinish()
    {
        Logger.debug("SortHomeView onCancel");
    }

    public final void onStart()
    {
    }

    public final void onSuccess(JSONObject jsonobject)
    {
        if(!owner.loadTask.isCancelled())
        {
            Logger.debug((new StringBuilder("SortHomeView onSuccess:")).append(jsonobject).toString());
            owner.loadSortHome(jsonobject);
            // Cached after loadSortHome, so only payloads that reached the view are stored.
            TimedCache.putCached("sortHomeData", jsonobject);
        }
    }

    final AssortView owner;
}
