/*
 * Sends the gift SMS: it initialises HotRingManager, looks up extra text for the music id and
 * passes the task's text and that text, in that order, to the task's number.
 */
package com.quarolor.crbt;

import com.quarolor.contacts.HotRingManager;

final class SmsSendRunnable implements Runnable {
    final GiftSendTask task;

    SmsSendRunnable(GiftSendTask task) {
        this.task = task;
    }

    public final void run() {
        SmsSender smsSender = new SmsSender(task.activity);
        HotRingManager.init();
        String extraContent = HotRingManager.getContent(task.musicId);
        smsSender.sendSms(task.smsNumber, 
            new String[]{task.smsContent, extraContent}, 
            new SmsSendListener(this));
    }
}
