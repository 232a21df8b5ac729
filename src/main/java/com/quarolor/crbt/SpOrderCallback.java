/*
 * Handles the reply to an SP ring order and drives every follow-up step. dm_error 997 starts a
 * code flow: with order_flag 3 it goes through confirmSubscription and CaptchaRetryCallback, and
 * otherwise straight to the verify dialog. Other replies first store any captchalist codes as
 * owner.expectedCodes, then branch on order_flag: 0 completes the order, 1 reports success with a
 * delayed toast, 2 opens an SMS code dialog checked by CaptchaConfirmListener, and 3 asks for
 * confirmation before ResendOrderCallback resends. The follow-up callbacks keep this object and
 * read its context, ringId, logParam and vipFlag.
 */
package com.quarolor.crbt;

import android.widget.EditText;

import com.quarolor.contacts.JsonCallback;
import com.quarolor.contacts.TagHistoryManager;
import com.quarolor.event.bus.EventBus;
import com.quarolor.log.ClickLog;
import com.quarolor.log.Logger;
import com.quarolor.pinyin.ToastUtil;
import com.quarolor.ui.dialog.InputDialog;
import com.quarolor.ui.dialog.LoadingDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the SP order response: progress dialog, captcha retry callbacks
 * and order-flag branching.
 */
final class SpOrderCallback implements JsonCallback {
    final RingOrderManager owner;
    private LoadingDialog progressDialog;
    final android.content.Context context;
    final String ringId;
    final ClickLog logParam;
    /**
     * Boxed, so it can be null; it is only passed through to sendOrderRequest.
     */
    final Boolean vipFlag;

    SpOrderCallback(RingOrderManager owner, android.content.Context context, String ringId,
                            ClickLog logParam, Boolean vipFlag) {
        this.owner = owner;
        this.context = context;
        this.ringId = ringId;
        this.logParam = logParam;
        this.vipFlag = vipFlag;
    }

    @Override
    public final void onStart() {
        // One dialog per callback, reused if onStart runs again.
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(context);
        }
        progressDialog.setMessage("正在处理，请稍候...");
        progressDialog.show();
    }

    @Override
    public final void onFailure(int code, String message) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        ToastUtil.show(message);
    }

    @Override
    public final void onSuccess(JSONObject response) {
        // There is no null check here, so onStart must have run before onSuccess.
        progressDialog.dismiss();
        if (response != null) {
            Logger.log("JON", "SPManager-order:" + response.toString());

            String errCode = response.optString("dm_error");
            String msg = response.optString("error_msg");
            String orderFlag = response.optString("order_flag");

            // Error code 997: need captcha verification
            if (errCode != null && "997".equals(errCode) && "3".equals(orderFlag)) {
                owner.confirmSubscription(context, ringId, new CaptchaRetryCallback(this), logParam);
            } else if (errCode != null && "997".equals(errCode) && !"3".equals(orderFlag)) {
                owner.showVerifyCodeDialog(context, new CaptchaInputCallbackPlain(this));
            } else {
                // Extract captcha list
                JSONArray captchaList = response.optJSONArray("captchalist");
                // The codes are stored before the flag is read, so that CaptchaConfirmListener can
                // compare against them once flag 2 opens the input dialog. A reply without
                // captchalist keeps the previous codes.
                if (captchaList != null && captchaList.length() > 0) {
                    String[] codes = new String[captchaList.length()];
                    owner.expectedCodes = codes;
                    for (int i = 0; i < codes.length; i++) {
                        try {
                            codes[i] = captchaList.getJSONObject(i).optString("captcha");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Handle order flag
                if ("0".equals(orderFlag)) {
                    // Success
                    SpConfig.loaded = true;
                    // This success path matches MiguOrderCallback's flag 0 handling and ends with
                    // DefaultColorCallbackAfterOrder.
                    owner.onOrderSucceeded();
                    if (owner.state != null) {
                        owner.state.removeRecord(ringId);
                    }
                    TagHistoryManager.getInstance().addToHistory(ringId);
                    ToastUtil.show("订购成功，正在设为默认彩铃");
                    owner.queryRingDetail(ringId, new DefaultColorCallbackAfterOrder(this), null);
                } else {
                    if ("1".equals(orderFlag)) {
                        owner.onOrderSucceeded();
                        // The message appears 50 ms later through owner.handler and also in the
                        // toast below.
                        owner.handler.postDelayed(new ShowMessageRunnable(this, msg), 50L);
                    } else if ("2".equals(orderFlag)) {
                        // SMS verification needed
                        SmsObserverRegistry.register(context);
                        // This registration is undone in SetTextRunnable when an SMS code event is
                        // handled.
                        EventBus.getInstance().register(1, owner.taskRunner);
                        InputDialog inputDialog = new InputDialog(context);
                        inputDialog.setTitleText("请输入收到的短信验证码");
                        EditText input = inputDialog.getEditText();
                        // The owner keeps this field so that SetTextRunnable can fill in a
                        // received code.
                        owner.codeInput = inputDialog.getEditText();
                        // Input is capped at six characters.
                        input.setFilters(new android.text.InputFilter[]{new android.text.InputFilter.LengthFilter(6)});
                        inputDialog.setPositiveButton("确定", new CaptchaConfirmListener(this, input));
                        inputDialog.show();
                    } else if ("3".equals(orderFlag)) {
                        // Confirm subscription
                        owner.confirmSubscription(context, ringId, new ResendOrderCallback(this), logParam);
                        // Returning skips the dismiss, log and toast below, so flag 3 shows no
                        // server message.
                        return;
                    }

                    // Flags 1 and 2 and any other flag reach this point, so the message is logged
                    // and toasted for each of them; for example, flag 2 toasts while the code
                    // dialog is open.
                    progressDialog.dismiss();
                    Logger.log("JON", "SPManager**" + errCode + "," + msg + "," + ringId);
                    ToastUtil.show(msg);
                }
            }
        }
    }

    @Override
    public final void onFinish() {
        // Dismisses again in case an earlier path left the dialog up.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
