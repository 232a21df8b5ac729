/*
 * Advances a CircleProgress by one step for each message 16. This happens only while the owner
 * animator is running. Each step adds 1 to the owner's currentValue, sets the truncated value as
 * progress and stamps lastUpdateTime.
 */
package com.quarolor.ui.widget;

import android.os.Handler;
import android.os.Message;

final class CircleProgressHandler extends Handler {
	final CircleProgress progress;
	final CircleProgressAnimator owner;
	CircleProgressHandler(CircleProgressAnimator circleProgressAnimator,CircleProgress circleProgress){
		this.owner=circleProgressAnimator;
		this.progress=circleProgress;
		
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 16:
			if (this.owner.running) {
				this.owner.currentValue += 1.0f;
				this.owner.circleProgress.setProgress((int)this.owner.currentValue);
				this.owner.lastUpdateTime=System.currentTimeMillis();
				// The owner is stopped once currentValue reaches circleProgress.max. Message codes
				// other than 16 are ignored.
				if (this.owner.currentValue >= this.owner.circleProgress.max) {
					this.owner.stop();
				}
			}
			break;

		default:
			break;
		}
	}
}
