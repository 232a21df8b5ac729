/*
 * Subject list screen. refresh shows the cached "RecomeRingTone" payload if there is one.
 * Otherwise it sends the batch that RequestBuilder builds, answered by RecomCallback, or a single
 * default rec_sp query for 20 items, answered by TreeNodeCallback. showSubjects turns the
 * payload's "package" array into Playlists, tags each with a layout type and binds them to
 * listView.
 */
package com.quarolor.ui.view;

import android.content.Context;

import com.quarolor.activity.RMutiActivity;
import com.quarolor.contacts.AppContext;
import com.quarolor.contacts.JsonCallback;
import com.quarolor.contacts.QueryItem;
import com.quarolor.contacts.RecCategory;
import com.quarolor.contacts.RequestBuilder;
import com.quarolor.contacts.TimedCache;
import com.quarolor.data.adapter.SubjectAdapter;
import com.quarolor.model.Pair;
import com.quarolor.model.Playlist;
import com.quarolor.log.StatsLogger;
import com.quarolor.ui.util.ViewParam;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubjectView extends BaseContentView
{
	public SubjectAdapter adapter;
	/**
	 * Reused across calls and cleared at the start of each showSubjects.
	 */
	ArrayList items;
    /**
     * Built once in the constructor and reused for every batch request from RequestBuilder.
     */
    JsonCallback callback;

    public SubjectView(Context context)
    {
        super(context);
        items = new ArrayList();
        callback = new RecomCallback(this);
    }

    public final void showSubjects(JSONObject jsonSubject)
    {
        // A payload without "package" yields null here, and the loop's length() call then throws
        // NullPointerException. A null entry is passed to the Playlist constructor as it is.
        JSONArray subjects = jsonSubject.optJSONArray("package");
        JSONObject jsonItem;
        Playlist item;
        // Each call lists this payload's subjects alone.
        items.clear();
        for(int i = 0; i < subjects.length(); i++)
        {
            jsonItem = subjects.optJSONObject(i);
            item = new Playlist(jsonItem);
            items.add(item);
        }

        // The first subject is shown with its own layout type
        ArrayList arraylist = new ArrayList();
        for(int j = 0; j < items.size(); j++)
        {
            Playlist playlist = (Playlist)items.get(j);
            // Tags run 1, 2, 2, ...: three subjects give 1, 2, 2.
            if(j == 0)
                arraylist.add(new Pair(1, playlist));
            else
                arraylist.add(new Pair(2, playlist));
        }

        // The adapter is created once and reused; setItems replaces its items, and it is set on
        // listView on every call.
        if(adapter == null)
            adapter = new SubjectAdapter(arraylist, getContext());
        adapter.setItems(arraylist);
        listView.setAdapter(adapter);
        hideLoading();
    }

    public final void initView()
    {
        super.initView();
    }

    protected final void refreshTitle(ViewParam viewparam)
    {
        super.refreshTitle(viewparam);
        titleHolder.enabled = true;
        if(getContext() instanceof RMutiActivity)
            ((RMutiActivity)getContext()).handleViewEvent(titleHolder);
    }

    public final void refresh(ViewParam viewparam)
    {
        super.refresh(viewparam);
        StatsLogger.getInstance().enter("subject");
        Object objCache = TimedCache.getCached("RecomeRingTone");
        if(objCache != null)
        {
            showSubjects((JSONObject)objCache);
        } else
        {
            QueryItem targetQuery[] = RequestBuilder.buildBatchItems();
            // A null or empty batch falls back to the single default query.
            if(targetQuery != null && targetQuery.length > 0)
            {
                AppContext.getInstance().cancelRequests();
                RequestBuilder.requestBatch(targetQuery, callback);
            } else
            {
                QueryItem defalutQuery[] = new QueryItem[1];
                defalutQuery[0] = new QueryItem(RecCategory.rec_sp.name(), 20, "");
                // Pending requests are cancelled through AppContext before either batch is sent.
                AppContext.getInstance().cancelRequests();
                RequestBuilder.requestBatch(defalutQuery, new TreeNodeCallback(this));
            }
        }
    }
}
