/*
 * Receives the server's list of valid SMS codes, stores them on the RingOrderManager as
 * expectedCodes and passes the same array to the StringArrayCallback. Any failure, whether a
 * network error or a dm_error other than "0", reports null to that callback, so the caller can
 * tell that no codes arrived.
 */
package com.quarolor.crbt;

import android.content.Context;

import com.quarolor.contacts.JsonCallback;
import com.quarolor.pinyin.ToastUtil;
import com.quarolor.ui.dialog.LoadingDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Callback for fetching expected captcha codes from server. */
final class CaptchaFetchCallback implements JsonCallback {
    final RingOrderManager owner;
    final boolean isLoading;
    final Context context;
    final StringArrayCallback callback;
    LoadingDialog dialog;

    CaptchaFetchCallback(RingOrderManager owner, StringArrayCallback callback) {
        this.owner = owner;
        this.isLoading = false;
        this.context = null;
        this.callback = callback;
        this.dialog = null;
    }

    @Override
    public final void onStart() {
        if (isLoading) {
            if (context != null && dialog == null) {
                dialog = new LoadingDialog(context);
                dialog.setMessage("正在获取，请稍候...");
                dialog.show();
            }
        }
    }

    @Override
    public final void onFailure(int i, String s) {
        if (callback != null) {
            callback.onStringsReady(null);
        }
    }

    @Override
    public final void onSuccess(JSONObject response) {
        if (dialog != null && isLoading) {
            dialog.dismiss();
            dialog = null;
        }
        String errCode = response.optString("dm_error");
        String msg = response.optString("error_msg");
        // dm_error is read as a string, so a missing key yields an empty string and counts as an
        // error, not as success.
        if (!"0".equals(errCode)) {
            ToastUtil.show(msg);
            if (callback != null) {
                callback.onStringsReady(null);
            }
            return;
        }
        JSONArray captchaList = response.optJSONArray("captchalist");
        // An empty or missing captchalist leaves expectedCodes unchanged, and in that case the
        // callback is never invoked.
        if (captchaList != null && captchaList.length() > 0) {
            String[] codes = new String[captchaList.length()];
            // The array is published before it is filled, so owner.expectedCodes and the entries
            // written below are one object. An entry whose element is not a JSON object stays
            // null.
            owner.expectedCodes = codes;
            for (int i = 0; i < codes.length; i++) {
                try {
                    codes[i] = captchaList.getJSONObject(i).optString("captcha");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (callback != null) {
                callback.onStringsReady(owner.expectedCodes);
            }
        }
    }

    @Override
    public final void onFinish() {
    }
}
