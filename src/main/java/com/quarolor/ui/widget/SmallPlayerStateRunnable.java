/*
 * Applies one player state to SmallPlayerView. It stores the state, notifies stateListener if set,
 * and shows only one of the idle, preparing and playing views, for states 0, 1 and 2 respectively.
 */
package com.quarolor.ui.widget;

import android.view.View;

import com.quarolor.log.Logger;

final class SmallPlayerStateRunnable implements Runnable {
	final SmallPlayerView view;
	final int state;
	SmallPlayerStateRunnable(SmallPlayerView playerView,int state){
		this.view=playerView;
		this.state=state;
	}
	@Override
	public final void run() {
		this.view.currentState = this.state;
		if (this.view.stateListener != null) {
			Logger.log("SmallPlayerView>>>>>>"+
					this.state);
			this.view.stateListener.onStateChanged(this.state);
		}
		// Any other state value is stored and reported but leaves the visibility of all three
		// views as it was.
		if (this.state == 0) {
			this.view.idleView.setVisibility(View.VISIBLE);
			this.view.playingView.setVisibility(View.GONE);
			this.view.preparingView.setVisibility(View.GONE);
		} else if (this.state == 1) {
			this.view.idleView.setVisibility(View.GONE);
			this.view.playingView.setVisibility(View.GONE);
			this.view.preparingView.setVisibility(View.VISIBLE);
		} else if (this.state == 2) {
			this.view.idleView.setVisibility(View.GONE);
			this.view.playingView.setVisibility(View.VISIBLE);
			this.view.preparingView.setVisibility(View.GONE);
		}
	}
	
}
