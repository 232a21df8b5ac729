/*
 * Answers every message with showEmptyHint, which shows the empty state only while items is null
 * or empty.
 */
package com.quarolor.ui.view;

import android.os.Handler;
import android.os.Message;

final class DownloadHandler extends Handler {
	
	DownloadHandler(MyDownloadView myview) {
		this.myview = myview;
	}
	final MyDownloadView myview;
        @Override
        public final void handleMessage(Message msg) {
		myview.showEmptyHint();
		super.handleMessage(msg);
	}
        
    }
