/*
 * Confirm handler of the phone verification dialog: it clears manager.sendEnabled, then, only when
 * both the phone number and the typed code pass their checks, saves the number with the flag true,
 * closes the dialog, toasts success and hands the code to the optional ConfirmCallback.
 */
package com.quarolor.crbt;

import android.widget.EditText;

import com.quarolor.pinyin.ToastUtil;
import com.quarolor.ui.dialog.InputDialog;
import com.quarolor.ui.dialog.OnConfirmListener;

final class VerifyPhoneClickListener implements OnConfirmListener {

    final RingOrderManager manager;
    final EditText phoneInput;
    final EditText codeInput;
    final InputDialog inputDialog;
    final ConfirmCallback callback;

    VerifyPhoneClickListener(RingOrderManager manager, EditText phoneInput, EditText codeInput, InputDialog inputDialog, ConfirmCallback callback) {
        this.manager = manager;
        this.phoneInput = phoneInput;
        this.codeInput = codeInput;
        this.inputDialog = inputDialog;
        this.callback = callback;
    }

    @Override
    public void onConfirm() {
        // This is cleared before validation, so it stays false even when a check fails and the
        // dialog remains open.
        manager.sendEnabled = false;
        if (RingOrderManager.validatePhoneInput(phoneInput) && manager.checkVerifyCode(codeInput)) {
// 意味着通过短信验证码确认电话号码
            String phoneNum = phoneInput.getText().toString();
            PhoneUtils.getInstance();
            PhoneUtils.savePhoneNum(phoneNum, true);
            inputDialog.dismiss();
            ToastUtil.show("手机号码验证成功!");
            if (callback != null) {
                String code = (codeInput.getText() != null) ? codeInput.getText().toString() : null;
                callback.onConfirm(code);
            }
        }
    }
}
