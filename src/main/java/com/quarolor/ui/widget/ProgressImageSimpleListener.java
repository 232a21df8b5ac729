/*
 * Serves as a PlayCallback for ProgressImageView with the same session and message handling as
 * ProgressImageListener, but it reports no statistics. It compares the completion position with
 * the Android MediaPlayer's duration.
 */
package com.quarolor.ui.widget;

import com.quarolor.pinyin.StorageUtil;
import com.quarolor.pinyin.ToastUtil;
import com.quarolor.crbt.PlayCallback;

final class ProgressImageSimpleListener implements PlayCallback {
	final ProgressImageView view;
	ProgressImageSimpleListener(ProgressImageView imageView){
		this.view=imageView;
	}
	@Override
	public void onPreparing() {
		if(this.view.sessionState!=null){
			this.view.sessionState.state=this.view.sessionId;		
		}
		this.view.handler.sendEmptyMessageDelayed(1, 300L);
	}

	@Override
	public void onStarted(int duration) {	
		if(this.view.sessionState!=null){
			this.view.sessionState.state=this.view.sessionId;		
		}
		this.view.handler.sendEmptyMessageDelayed(3, 300L);
	}

	@Override
	public void onCompleted(int position) {	
		if(this.view.sessionState!=null){
			this.view.sessionState.state=-1;		
		}		
		// For example, position 30000 with duration 30000 posts the reset after 300 ms. Position
		// 12000 posts it only if completeAction is 0.
		if(position==this.view.mediaPlayer.getDuration()){
			this.view.handler.sendEmptyMessageDelayed(0, 300L);
		}else{
			if(this.view.completeAction==0){
				this.view.handler.sendEmptyMessageDelayed(0, 300L);
			}
		}
		// With completeAction -1, pending codes 0 to 4 are removed and message -1 is queued
		// instead.
		if(this.view.completeAction==-1){
			this.view.handler.removeMessages(0);
			this.view.handler.removeMessages(3);
			this.view.handler.removeMessages(2);
			this.view.handler.removeMessages(1);
			this.view.handler.removeMessages(4);
			this.view.handler.sendEmptyMessageDelayed(-1, 300L);
		}
	}

	@Override
	public void onError(int errorCode) {
		if(!StorageUtil.isSdCardAvailable()){
			ToastUtil.show("请插入SD卡");
		}
		if(this.view.sessionState!=null){
			this.view.sessionState.state=-1;		
		}
		this.view.handler.sendEmptyMessageDelayed(0, 300L);
	}
}
