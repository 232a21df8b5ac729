/*
 * Shows a toast for each SMS outcome, and also logs a failure with code -100 as a timeout.
 */
package com.quarolor.crbt;

import com.quarolor.log.Logger;
import com.quarolor.pinyin.ToastUtil;

final class SmsSendListener implements SmsCallback {
    final SmsSendRunnable sendTask;
    
    SmsSendListener(SmsSendRunnable task) {
        sendTask = task;
    }

    public final void onSuccess() {
        ToastUtil.show("短信发送成功");
    }

    public final void onFailure(int code) {
        if (code == -100) {
            Logger.log("超时");
        }
        ToastUtil.show("短信发送失败");
    }

    public final void onCancel() {
        ToastUtil.show("短信未发送");
    }
}
