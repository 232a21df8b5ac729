/*
 * Handles the phone verification dialog that CrbtListResponseCallback opens on dm_error 997.
 * Confirm requests the list again through the same callback. Cancel shows a toast and state 2,
 * whose tap runs loadData again.
 */
package com.quarolor.ui.view;

import com.quarolor.pinyin.ToastUtil;
import com.quarolor.crbt.ConfirmCallback;

final class VerifyPhoneCallback implements ConfirmCallback {
    final CrbtListResponseCallback owner;

    VerifyPhoneCallback(final CrbtListResponseCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void onCancel() {
        ToastUtil.show("操作被取消");
        owner.owner.showState(2, "请先验证手机号，点击验证", owner.owner.currentParam);
    }

    @Override
    public final void onConfirm(final String phoneNum) {
        owner.owner.requestList();
    }

}
