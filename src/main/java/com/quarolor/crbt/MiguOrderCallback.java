/*
 * Handles a Migu ring order reply, branching on order_flag rather than dm_error. Flag "0" means
 * success: SpConfig.loaded is set, the owner is told, the ring is removed from owner.state and
 * added to the tag history, and then queryRingDetail is called with DefaultColorCallback. Flag "1"
 * also tells the owner the order succeeded and posts the server message 50 ms later. Every
 * non-zero flag logs and toasts the message.
 */
package com.quarolor.crbt;

import com.quarolor.contacts.JsonCallback;
import com.quarolor.contacts.TagHistoryManager;
import com.quarolor.log.Logger;
import com.quarolor.pinyin.ToastUtil;
import com.quarolor.ui.dialog.LoadingDialog;

import org.json.JSONObject;

/** Handles the result of ordering a Migu color ring and branches on the order flag. */
final class MiguOrderCallback implements JsonCallback {
    final RingOrderManager owner;
    final String ringId;
    private LoadingDialog progressDialog;
    final android.content.Context context;
    final SimpleCallback callback;

    MiguOrderCallback(RingOrderManager owner, String ringId, android.content.Context context, SimpleCallback callback) {
        this.owner = owner;
        this.ringId = ringId;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public final void onStart() {
        progressDialog = new LoadingDialog(context);
        progressDialog.setMessage("正在为您处理，请稍候...");
        progressDialog.show();
    }

    @Override
    public final void onFailure(int i, String s) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // When a callback is given, it replaces the error toast entirely, so the caller owns the
        // failure feedback.
        if (callback != null) {
            callback.onStart();
        } else {
            ToastUtil.show(s);
        }
    }

    @Override
    public final void onSuccess(JSONObject response) {
        try {
            // Pauses one second before the dialog closes and the reply is read.
            Thread.sleep(1000L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        String errCode = response.optString("dm_error");
        String msg = response.optString("error_msg");
        String flag = response.optString("order_flag");
        if ("0".equals(flag)) {
            SpConfig.loaded = true;
            owner.onOrderSucceeded();
            if (owner.state != null) {
                owner.state.removeRecord(ringId);
            }
            TagHistoryManager.getInstance().addToHistory(ringId);
            ToastUtil.show("订购成功，正在设为默认彩铃");
            owner.queryRingDetail(ringId, new DefaultColorCallback(this), null);
        } else {
            if ("1".equals(flag)) {
                owner.onOrderSucceeded();
                // The delayed toast is posted on owner.handler, and the immediate toast below also
                // runs for this flag.
                owner.handler.postDelayed(new ShowErrorRunnable(this, msg), 50L);
            }
            progressDialog.dismiss();
            Logger.log("JON", "SPManager**" + errCode + "," + msg + "," + ringId);
            ToastUtil.show(msg);
        }
    }

    @Override
    public final void onFinish() {
    }
}
