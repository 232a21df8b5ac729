/*
 * Receives the manager's reply to a code request, toasts success when the result array is non-null
 * and failure when it is null, and in both cases starts a new one-second countdown Timer on the
 * manager.
 */
package com.quarolor.crbt;

import java.util.Timer;

import com.quarolor.pinyin.ToastUtil;

final class VCodeSendCallback implements StringArrayCallback {

    final GetVCodeClickListener owner;

    VCodeSendCallback(GetVCodeClickListener listener) {
        this.owner = listener;
    }

    @Override
    public void onStringsReady(String[] vcodeHints) {
        if (vcodeHints != null) {
            ToastUtil.show("短信验证码已下发，请注意查收");
        } else {
            ToastUtil.show("验证码获取失败，请重试");
        }

        owner.manager.countdownTimer = new Timer();
        owner.manager.countdownTimer.schedule(new VCodeCountdownTask(this), 0, 1000);
    }
}
