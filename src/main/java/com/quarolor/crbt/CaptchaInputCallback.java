/*
 * Takes the code typed into the verify dialog opened by CaptchaRetryCallback and resends the order
 * with the originating SpOrderCallback's context, ring id, log entry and VIP flag. The fourth
 * argument is fixed at false, and cancelling only shows a toast.
 */
package com.quarolor.crbt;

import com.quarolor.pinyin.ToastUtil;

/** Callback for captcha input in the retry scenario. */
final class CaptchaInputCallback implements ConfirmCallback {
    final CaptchaRetryCallback parent;

    CaptchaInputCallback(CaptchaRetryCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void onCancel() {
        ToastUtil.show("操作被取消");
    }

    @Override
    public final void onConfirm(String input) {
        parent.parent.owner.sendOrderRequest(parent.parent.context, parent.parent.ringId, input, false, parent.parent.logParam, parent.parent.vipFlag);
    }
}
