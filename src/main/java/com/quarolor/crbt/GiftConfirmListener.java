/*
 * Answers the verification dialog that GiftSendTask opens on error 997: cancel logs a failure and
 * shows a toast, and confirm re-sends the order with the task's stored arguments.
 */
package com.quarolor.crbt;

import com.quarolor.log.StatsLogger;
import com.quarolor.pinyin.ToastUtil;

final class GiftConfirmListener implements ConfirmCallback {
    final GiftSendTask task;
    
    GiftConfirmListener(GiftSendTask task) {
        this.task = task;
    }

    public final void onCancel() {
        StatsLogger.getInstance().log(task.musicId, 2, 2, "");
        ToastUtil.show("操作被取消");
    }

    public final void onConfirm(String code) {
        task.sender.orderRing(task.activity, 
                task.musicId, task.smsContent, task.smsNumber, task.logEntry);
    }

}
