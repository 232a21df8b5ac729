/*
 * Tracks one gift-order request, showing a loading dialog on start and dismissing it on failure,
 * success and finish. When dm_error is 0 the gift is logged and, if SMS text exists,
 * SmsSendRunnable runs on the UI thread. Code 997 opens a verification dialog whose confirm calls
 * RingOrderManager.orderRing again. Any other code is logged and its error_msg shown.
 */
package com.quarolor.crbt;

import android.app.Activity;

import com.quarolor.contacts.JsonCallback;
import com.quarolor.log.ClickLog;
import com.quarolor.log.StatsLogger;
import com.quarolor.pinyin.StringUtils;
import com.quarolor.pinyin.ToastUtil;
import com.quarolor.ui.dialog.LoadingDialog;

import org.json.JSONObject;

final class GiftSendTask implements JsonCallback {
    /**
     * Built in onStart and reused if the task starts again; the other callbacks dismiss it, so
     * onStart must run first.
     */
    private LoadingDialog progressDialog;
    final RingOrderManager sender;
    final Activity activity;
    final String musicId;
    final String smsContent;
    final String smsNumber;
    final ClickLog logEntry;
    
    GiftSendTask(RingOrderManager sender, Activity activity, String musicId, String smsContent, String smsNumber, ClickLog logEntry) {
        this.sender = sender;
        this.activity = activity;
        this.musicId = musicId;
        this.smsContent = smsContent;
        this.smsNumber = smsNumber;
        this.logEntry = logEntry;
    }
    
    @Override
    public final void onStart() {
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(activity);
        }
        progressDialog.setMessage("正在处理，请稍候...");
        progressDialog.show();
    }

    @Override
    public final void onFailure(int code, String message) {
        progressDialog.dismiss();
        ToastUtil.show(message);
    }

    @Override
    public final void onSuccess(JSONObject json) {
        progressDialog.dismiss();
        // dm_error is read as text, so a missing key gives an empty string and goes to the generic
        // failure branch.
        String errorCode = json.optString("dm_error");
        String errorMsg = json.optString("error_msg");
        if("0".equals(errorCode)) {
            ToastUtil.show("赠送成功");
            StatsLogger.getInstance().log(musicId, 1, 2, String.valueOf(errorCode));
            // An empty or null smsContent ends the flow without an SMS.
            if(!StringUtils.isEmpty(smsContent)) {
                activity.runOnUiThread(new SmsSendRunnable(this));
            }
        } else {
            if("997".equals(errorCode)) {
                sender.showVerifyCodeDialog(activity, new GiftConfirmListener(this));
            } else {
                StatsLogger.getInstance().log(musicId, 2, 2, errorCode);
                ToastUtil.show(errorMsg);
            }
        }
    }

    @Override
    public final void onFinish() {
        progressDialog.dismiss();
    }
    
}
