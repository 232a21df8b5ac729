/*
 * Shows or hides the viewer's progress bar in response to message codes posted by the page client.
 * It is created in onStart, so it runs on that thread's looper.
 */
package com.quarolor.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class WebMessageHandler extends Handler {
    final RWebActivity activity;
    WebMessageHandler(RWebActivity activity){
        this.activity = activity;
    }
    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            // Code 1 shows the bar, code 2 hides it, and code 3 shows it at 5,000, half of its
            // 10,000 maximum; other codes are ignored. Each case skips the bar when it is null.
            case RWebActivity.MSG_START:{
                if(activity.progressBar!=null){
                    activity.progressBar.setVisibility(View.VISIBLE);
                }
            }break;
            case RWebActivity.MSG_STOP:{
                if(activity.progressBar!=null){
                    activity.progressBar.setVisibility(View.GONE);
                }
            }break;
            // 显示一半进度
            case 3:{
                if(activity.progressBar!=null){
                    activity.progressBar.setVisibility(View.VISIBLE);
                    activity.progressBar.setProgress(RWebActivity.MAX_PROGRESS);
                }
            }break;
            default:
                break;
        }
        super.handleMessage(msg);
    }
}
