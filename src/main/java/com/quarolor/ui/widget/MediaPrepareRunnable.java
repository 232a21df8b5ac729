package com.quarolor.ui.widget;

import android.net.Uri;

import com.quarolor.pinyin.StringUtils;

import java.io.File;
import java.io.IOException;

final class MediaPrepareRunnable implements Runnable {
	final ProgressImageView view;

	MediaPrepareRunnable(ProgressImageView imageView) {
		this.view = imageView;
	}

	@Override
	public final void run() {
		this.view.stopPlayback();
		this.view.resetPlayer();
		this.view.prepared = true;
		if (!StringUtils.isEmpty(this.view.playUrl)&&this.view.mediaPlayer != null) {
			try {
				File file=new File(this.view.playUrl);
				// If the file does not exist, nothing is played and no message is posted, although
				// prepared is already true.
				if(file.exists()){
					this.view.mediaPlayer.setDataSource(this.view.getContext(),
							Uri.parse("file://" + this.view.playUrl));
					this.view.mediaPlayer.prepareAsync();
					if(this.view.sessionState!=null){
						this.view.sessionState.state=this.view.sessionId;
					}
					this.view.handler.sendEmptyMessageDelayed(
							1, 0L);
					this.view.startTime=System.currentTimeMillis();
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				this.view.mediaPlayer.release();
				e.printStackTrace();
			} catch (IOException e) {
				this.view.mediaPlayer.release();
				e.printStackTrace();
			}
		}
	}
}
