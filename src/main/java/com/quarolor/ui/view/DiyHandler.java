/*
 * Answers every message by calling the view's showEmptyHint, then hands the message to Handler's
 * default handling.
 */
package com.quarolor.ui.view;

import android.os.Handler;
import android.os.Message;

final class DiyHandler extends Handler {
	
	DiyHandler(MyDiyView myview) {
		this.myview = myview;
	}
	final MyDiyView myview;
        @Override
        public final void handleMessage(Message msg) {
		myview.showEmptyHint();
		super.handleMessage(msg);
	}
        
    }
