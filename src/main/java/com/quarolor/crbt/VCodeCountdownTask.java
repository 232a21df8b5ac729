/*
 * Timer task that drives the code-request countdown by posting each remaining second to the
 * manager's handler as message 4.
 */
package com.quarolor.crbt;

import java.util.TimerTask;

final class VCodeCountdownTask extends TimerTask {

    final VCodeSendCallback owner;

    VCodeCountdownTask(VCodeSendCallback callback) {
        this.owner = callback;
    }

    @Override
    public void run() {

        // 消息4：刷新倒计时按钮
        if (owner.owner.manager.countdownSeconds > 0) {
            owner.owner.manager.handler.obtainMessage(4, owner.owner.manager.countdownSeconds).sendToTarget();
            owner.owner.manager.countdownSeconds--;
        } else {
            owner.owner.manager.countdownTimer.cancel();
            owner.owner.manager.handler.obtainMessage(4, owner.owner.manager.countdownSeconds).sendToTarget();
            owner.owner.manager.countdownSeconds = 60;
        }
    }
}
