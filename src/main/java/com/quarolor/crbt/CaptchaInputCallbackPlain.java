/*
 * Handles the verify dialog opened when SpOrderCallback gets dm_error 997 without order flag 3; a
 * confirmed code resends the order.
 */
package com.quarolor.crbt;

import com.quarolor.pinyin.ToastUtil;

/** Callback for captcha input after error 997 without flag 3. */
final class CaptchaInputCallbackPlain implements ConfirmCallback {
    final SpOrderCallback parent;

    CaptchaInputCallbackPlain(SpOrderCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void onCancel() {
        ToastUtil.show("操作被取消");
    }

    @Override
    public final void onConfirm(String input) {
        SpConfig.getInstance();
        // Unlike CaptchaInputCallback, the fourth argument comes from SpConfig.isEnabled() rather
        // than a fixed false.
        parent.owner.sendOrderRequest(parent.context, parent.ringId, input, SpConfig.isEnabled(), parent.logParam, parent.vipFlag);
    }
}
