/*
 * Starts playback of the view's playUrl through its custom player. It first stops and resets any
 * current playback and marks the view prepared. It then opens either an existing file or the
 * resolved remote URL, records this view's sessionId in sessionState, posts message 1 at once,
 * starts playing and stamps startTime.
 */
package com.quarolor.ui.widget;

import com.quarolor.contacts.AppConfig;
import com.quarolor.log.Logger;
import com.quarolor.pinyin.DigestUtils;
import com.quarolor.pinyin.StringUtils;
import com.quarolor.crbt.PlayUrlUtils;

import java.io.File;

final class MediaOpenRunnable implements Runnable {
	final ProgressImageView view;

	MediaOpenRunnable(ProgressImageView imageView) {
		this.view = imageView;
	}

	@Override
	public final void run() {
		this.view.stopPlayback();
		this.view.resetCustomPlayer();
		this.view.prepared = true;
		if (!StringUtils.isEmpty(this.view.playUrl)&&this.view.player != null) {		
			try {
				String playUrl=PlayUrlUtils.produceRealPlayUrl(this.view.playUrl);
				// The cache file is named by the MD5 of the resolved play URL, so the same URL
				// always maps to the same file under AppConfig.cacheDir.
				String md5=DigestUtils.md5(playUrl.getBytes());
				String path=AppConfig.cacheDir+File.separator+md5;
				// With useLocalFile, playUrl itself is checked as a path. If that file is missing,
				// the resolved URL is still streamed into the MD5-named cache path.
				if(this.view.useLocalFile){
					path=this.view.playUrl;
				}
				File file = new File(path);
				Logger.log("PlayerView:"+playUrl+","+this.view.durationSeconds);
				if(file.exists()){
					this.view.player.openWithFile(path);
				}else{
					// durationSeconds is passed as milliseconds, so 30 seconds becomes 30000.
					this.view.player.openWithURL(
						playUrl, AppConfig.cacheDir+File.separator+md5,this.view.durationSeconds*1000);
				}
				if(this.view.sessionState!=null){
					this.view.sessionState.state=this.view.sessionId;
				}
				this.view.handler.sendEmptyMessageDelayed(
						1, 0L);
				this.view.player.startPlay();
				this.view.startTime=System.currentTimeMillis();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				this.view.player.release();
				e.printStackTrace();
			}
		}
	}
}
