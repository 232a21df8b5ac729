/*
 * Scans local audio files for a ChoiceMusicView. doInBackground calls
 * DiyRingManager.scanAudioFiles off the main thread. onPostExecute runs on the main thread and
 * either shows the no-files message or wraps each file in a CellItem inside a CrbtListEntry. It
 * then hands those rows to a fresh ExpandManager set on the owner's list.
 */
package com.quarolor.ui.view;

import android.os.AsyncTask;

import com.quarolor.data.adapter.CrbtListEntry;
import com.quarolor.data.adapter.ExpandManager;
import com.quarolor.data.adapter.CellItem;
import com.quarolor.diy.DiyRingManager;
import com.quarolor.diy.LocalAudioEntry;

import java.util.List;

final class LoadLocalSongsTask extends AsyncTask {

	final ChoiceMusicView owner;

	LoadLocalSongsTask(ChoiceMusicView owner) {
		super();
		this.owner = owner;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return DiyRingManager.getInstance().scanAudioFiles(this.owner.getContext());
	}

	@Override
	protected final void onPostExecute(Object result) {
		boolean emptyData = true;
		List<LocalAudioEntry> list = null;
		// A null result and an empty list both count as no data.
		if (result != null) {
			list = (List<LocalAudioEntry>) result;
			if (list != null && list.size() != 0) {
				emptyData = false;
			}
		}
		if (emptyData) {
			this.owner.showMessage("未能读取本地的mp3格式的歌曲文件");
			return;
		}
		// The empty layout is hidden after a delay through the owner's shared handler, while the
		// list is filled right away.
		this.owner.scheduleHideEmpty();
		this.owner.adapter = new ExpandManager(this.owner.getContext());
		// Clearing first makes each successful scan replace the rows rather than append to them.
		this.owner.songs.clear();
		LocalAudioEntry audio = null;
		for (int i = 0; i < list.size(); i++) {
			audio = list.get(i);
		    CellItem songinfo = new CellItem(audio,this.owner.adapter);
			CrbtListEntry entry = new CrbtListEntry(28, songinfo);
			this.owner.songs.add(entry);

		}
		this.owner.adapter.clearEntries();
		this.owner.adapter.setEntries(this.owner.songs);
		this.owner.listView.setAdapter(this.owner.adapter);
		super.onPostExecute(result);
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}

}
