/*
 * Handles the reply to opening Migu membership. A progress dialog is shown while the request runs,
 * and on success the outcome is recorded in SpConfig and either the success or the fail
 * SimpleCallback runs. The constructor sets isOpenFlow to true, so the path that sets the ordered
 * flag is the one taken. A network failure runs failCallback if one is given, and otherwise toasts
 * the error.
 */
package com.quarolor.crbt;

import com.quarolor.contacts.JsonCallback;
import com.quarolor.log.Logger;
import com.quarolor.pinyin.ToastUtil;
import com.quarolor.ui.dialog.LoadingDialog;

import org.json.JSONObject;

/** Handles the result of opening the Migu membership, showing a progress dialog while the request runs. */
final class MiguOpenCallback implements JsonCallback {
    final RingOrderManager owner;
    private LoadingDialog progressDialog;
    final boolean isOpenFlow;
    final SimpleCallback successCallback;
    final SimpleCallback failCallback;
    final android.content.Context context;

    MiguOpenCallback(RingOrderManager owner, SimpleCallback successCallback, SimpleCallback failCallback, android.content.Context context) {
        this.owner = owner;
        this.isOpenFlow = true;
        this.successCallback = successCallback;
        this.failCallback = failCallback;
        this.context = context;
    }

    @Override
    public final void onStart() {
        progressDialog = new LoadingDialog(context);
        progressDialog.setMessage("正在为您处理，请稍候...");
        progressDialog.show();
    }

    @Override
    public final void onFailure(int code, String errorMsg) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        Logger.log("BSN", ">>>>>>openMigu>>code>>>" + code + ",errorMsg:" + errorMsg);
        if (failCallback != null) {
            failCallback.onStart();
        } else {
            ToastUtil.show(errorMsg);
        }
    }

    @Override
    public final void onSuccess(JSONObject response) {
        try {
            // Sleeps 3000 ms before any handling, so the dialog stays up and the state updates
            // wait that long on whatever thread delivers onSuccess.
            Thread.sleep(3000L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        Logger.log("BSN", ">>>>>>openMigu>>>>>" + response.toString());
        int errCode = response.optInt("dm_error");
        String msg = response.optString("error_msg");
        // The server message is toasted for every reply, whether or not it reports success.
        ToastUtil.show(msg);

        if (isOpenFlow) {
            // Both 0 and 2000 count as success. For example, a reply with dm_error 2000 sets
            // ordered to true, saves the state and runs successCallback.
            boolean success = (errCode == 0 || errCode == 2000);
            SpConfig.getInstance().setOrdered(success);
            // saveMiguState follows the setter, as it does in the other Migu and order query
            // callbacks.
            SpConfig.getInstance().saveMiguState();
            if (success) {
                if (successCallback != null) successCallback.onStart();
            } else {
                if (failCallback != null) failCallback.onStart();
            }
        } else {
            boolean opened = (errCode == 0 || errCode == 1);
            SpConfig.getInstance().setCrbtOpen(opened);
            SpConfig.getInstance().saveMiguState();
        }
    }

    @Override
    public final void onFinish() {
    }
}
