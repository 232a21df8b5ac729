/*
 * Handles the request-code button of the phone input dialog: it starts listening for incoming SMS,
 * throttles taps, checks the phone number and, if valid, stores it with the flag false, puts the
 * send button into a pending state and asks RingOrderManager for a code, whose reply goes to
 * VCodeSendCallback.
 */
package com.quarolor.crbt;

import android.widget.EditText;

import com.quarolor.event.bus.EventBus;
import com.quarolor.log.Logger;
import com.quarolor.pinyin.ToastUtil;
import com.quarolor.ui.dialog.InputDialog;
import com.quarolor.ui.dialog.OnConfirmListener;

final class GetVCodeClickListener implements OnConfirmListener {

    final RingOrderManager manager;
    final EditText phoneInput;
    final InputDialog inputDialog;

    GetVCodeClickListener(RingOrderManager manager, InputDialog inputDialog, EditText input) {
        this.manager = manager;
        this.inputDialog = inputDialog;
        this.phoneInput = input;
    }

    @Override
    public void onConfirm() {
        Logger.log("setGetVCodeListener");
        SmsObserverRegistry.register(inputDialog.getContext());
        EventBus.getInstance().register(1, manager.taskRunner);

        // Taps less than 2000 ms after the previous accepted one only show a toast; e.g. last at
        // 10000 and now 11500 gives 1500, so it returns without updating lastRequestTime, although
        // the SMS listener and event registration above have already run.
        if (System.currentTimeMillis() - manager.lastRequestTime < 2000L) {
            ToastUtil.show("请不要频繁操作");
            return;
        }

        manager.lastRequestTime = System.currentTimeMillis();

        if (RingOrderManager.validatePhoneInput(phoneInput)) {
            String phoneNum = phoneInput.getText().toString();
            PhoneUtils.getInstance();
            PhoneUtils.savePhoneNum(phoneNum, false);
            manager.sendCodeButton.setEnabled(false);
            manager.sendCodeButton.setText("正在获取");
            if (manager.codeInput != null) {
                manager.codeInput.setError(null);
            }
            manager.sendCodeButton.postInvalidate();
            manager.queryOrderStatus(new VCodeSendCallback(this));
        }
    }
}
