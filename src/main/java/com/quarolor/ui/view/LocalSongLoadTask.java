/*
 * Fetches audio rings from DiyRingManager in the background, then on the UI thread either shows
 * the empty message or rebuilds the view's items, adapter and list. It writes those fields of
 * LocalMusicView directly.
 */
package com.quarolor.ui.view;

import android.os.AsyncTask;

import com.quarolor.data.adapter.LocalMusicAdapter;
import com.quarolor.diy.DiyRingManager;
import com.quarolor.model.LocalSong;

import java.util.List;

final class LocalSongLoadTask extends AsyncTask
{
	LocalSongLoadTask(LocalMusicView localMusicView) {
		this.localMusicView = localMusicView;
	}

	final LocalMusicView localMusicView;

	@Override
	protected final Object doInBackground(Object... params)
    {
        return DiyRingManager.getInstance().listAudioRings(localMusicView.getContext());
    }

    @Override
    protected final void onPostExecute( Object result )
    {
        // ret stays true when no songs were read
        boolean ret=true;
        List musicList = null;
        // The cast sits inside the condition; a non-null result that is not a List throws
        // ClassCastException here.
        if ( result!=null&&(musicList = (List)result) != null )
        {
            if ( musicList != null && musicList.size() != 0 )
            {
                ret=false;
            }
        }
        
        // The loading panel is hidden before either branch. showEmptyMessage then makes it visible again
        // together with the error panel.
        localMusicView.onHideLoading();
        if(ret){
        	// Reached when the result is null or an empty list.
        	localMusicView.showEmptyMessage("\u672a\u80fd\u8bfb\u53d6\u672c\u5730\u7684mp3\u683c\u5f0f\u7684\u6b4c\u66f2\u6587\u4ef6");
        	super.onPostExecute(result);
        }else{
        	// Null songs are skipped, so items can hold fewer entries than musicList; each kept
        	// song points at the new adapter.
        	localMusicView.items.clear();
          	localMusicView.adapter = new LocalMusicAdapter(localMusicView.getContext(), localMusicView.imageLoader); 
          	for (int i = 0; i < musicList.size(); i++) {
          		LocalSong item = (LocalSong) musicList.get(i);
          		if(item!=null){
          			item.adapter=localMusicView.adapter;
          			localMusicView.items.add(item);
          		}
          	}
        	localMusicView.adapter.setItems(localMusicView.items); 
        	localMusicView.adapter.notifyDataSetChanged();
    		// onRefreshComplete runs only in this branch, not when the result is empty.
    		localMusicView.listView.onRefreshComplete();
    		localMusicView.listView.setListAdapter(localMusicView.adapter);
        	super.onPostExecute(result);
        }

    }

	
	  @Override
	  protected final void onPreExecute() {
	        super.onPreExecute();
	    }

       
 }
