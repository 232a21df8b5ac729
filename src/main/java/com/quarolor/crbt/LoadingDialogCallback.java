/*
 * Ties a LoadingDialog built by the caller to a request: the dialog is shown on start and
 * dismissed on either outcome. A failure toasts the message. A success runs the SimpleCallback
 * only when dm_error is "0"; any other code closes the dialog silently.
 */
package com.quarolor.crbt;

import com.quarolor.contacts.JsonCallback;
import com.quarolor.pinyin.ToastUtil;

import org.json.JSONObject;

/** Wraps JsonCallback with a LoadingDialog for success/failure handling. */
final class LoadingDialogCallback implements JsonCallback {
    final RingOrderManager owner;
    final com.quarolor.ui.dialog.LoadingDialog dialog;
    final com.quarolor.crbt.SimpleCallback callback;

    LoadingDialogCallback(RingOrderManager owner, com.quarolor.ui.dialog.LoadingDialog dialog, com.quarolor.crbt.SimpleCallback callback) {
        this.owner = owner;
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public final void onStart() {
        // The isShowing check lets a caller show the dialog beforehand without it being shown a
        // second time.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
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
        String errCode = response.optString("dm_error");
        if ("0".equals(errCode) && callback != null) {
            callback.onStart();
        }
    }

    @Override
    public final void onFinish() {
    }
}
