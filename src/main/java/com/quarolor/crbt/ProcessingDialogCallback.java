/*
 * Shows a processing dialog for a request and closes it on either outcome. A failure toasts the
 * message, and a success runs the SimpleCallback only when dm_error is "0". Other codes close the
 * dialog without any message.
 */
package com.quarolor.crbt;

import com.quarolor.contacts.JsonCallback;
import com.quarolor.pinyin.ToastUtil;
import com.quarolor.ui.dialog.LoadingDialog;

import org.json.JSONObject;

/** Wraps JsonCallback with a progress dialog showing "正在处理，请稍候...". */
final class ProcessingDialogCallback implements JsonCallback {
    private LoadingDialog dialog;
    final RingOrderManager owner;
    final android.content.Context context;
    final com.quarolor.crbt.SimpleCallback callback;

    ProcessingDialogCallback(RingOrderManager owner, android.content.Context context, com.quarolor.crbt.SimpleCallback callback) {
        this.owner = owner;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public final void onStart() {
        // The dialog is created once and reused, so a second onStart on the same callback shows
        // the same instance instead of stacking a new one.
        if (dialog == null) {
            dialog = new LoadingDialog(context);
        }
        dialog.setMessage("正在处理，请稍候...");
        dialog.show();
    }

    @Override
    public final void onFailure(int i, String s) {
        if (dialog != null) {
            dialog.dismiss();
        }
        ToastUtil.show(s);
    }

    @Override
    public final void onSuccess(JSONObject response) {
        if (dialog != null) {
            dialog.dismiss();
        }
        if ("0".equals(response.optString("dm_error")) && callback != null) {
            callback.onStart();
        }
    }

    @Override
    public final void onFinish() {
    }
}
