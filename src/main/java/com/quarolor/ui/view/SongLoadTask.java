/*
 * Serves MyRingListView's local tab. The background step asks DiyRingManager for the audio rings,
 * and the UI step either shows an empty message or rebuilds the owner's ringItems and a fresh
 * LocalMusicAdapter from the result.
 */
package com.quarolor.ui.view;

import android.os.AsyncTask;

import com.quarolor.data.adapter.LocalMusicAdapter;
import com.quarolor.model.LocalSong;
import com.quarolor.diy.DiyRingManager;

import java.util.List;

/**
 * Loads local audio rings for a MyRingListView off the UI thread, then fills its list on the UI
 * thread.
 */
final class SongLoadTask extends AsyncTask
{

    SongLoadTask(MyRingListView myringlistview)
    {
        super();
        owner = myringlistview;
    }

    protected final Object doInBackground(Object params[])
    {
        DiyRingManager.getInstance();
        // The result may be null; onPostExecute treats null and an empty list alike.
        return DiyRingManager.listAudioRings(owner.getContext());
    }

    protected final void onPostExecute(Object result)
    {
        List list = null;
        boolean flag;
        // The assignment inside the condition sets list to the cast result; a result that is not a
        // List throws ClassCastException.
        if(result == null || (list = (List)result) == null || list.size() == 0)
            flag = true;
        else
            flag = false;
        // The empty case keeps the previous adapter and items and does not call onHideLoading.
        if(flag)
            owner.showEmptyMessage("\u672A\u80FD\u8BFB\u53D6\u672C\u5730\u7684mp3\u683C\u5F0F\u7684\u6B4C\u66F2\u6587\u4EF6");
        else
        {
            owner.onHideLoading();
            // Cleared first, so each load replaces the items rather than appending to them.
            owner.ringItems.clear();
            owner.ringAdapter = new LocalMusicAdapter(owner.getContext(), owner.imageLoader);
            for(int i = 0; i < list.size(); i++)
            {
                LocalSong localsong = (LocalSong)list.get(i);
                // Null entries are skipped; each kept song is linked to the new adapter.
                if(localsong != null)
                {
                    localsong.adapter = owner.ringAdapter;
                    // Every song gets the ring type the list is for, taken from the view's param
                    // data.
                    localsong.ringType = owner.currentParam.data.toString();
                    owner.ringItems.add(localsong);
                }
            }

            owner.ringAdapter.setItems(owner.ringItems);
            owner.ringAdapter.notifyDataSetChanged();
            // The list's refresh state is ended before the new adapter is attached.
            owner.listView.onRefreshComplete();
            owner.listView.setAdapter(owner.ringAdapter);
            super.onPostExecute(result);
        }
    }

    protected final void onPreExecute()
    {
        super.onPreExecute();
    }

    final MyRingListView owner;
}
