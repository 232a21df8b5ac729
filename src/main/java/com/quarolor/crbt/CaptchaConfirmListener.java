/*
 * Checks the SMS code typed into the order dialog against the codes the server sent back. On a
 * match it closes the dialog and resends the ring order with that code. The expected codes are
 * kept on the shared RingOrderManager in expectedCodes, so they must be filled in before the user
 * confirms.
 */
package com.quarolor.crbt;

import android.text.TextUtils;
import android.widget.EditText;

import com.quarolor.pinyin.ToastUtil;

/** Listener for captcha confirm button in SP order dialog. */
final class CaptchaConfirmListener implements com.quarolor.ui.dialog.DialogButtonListener {
    final EditText codeInput;
    final SpOrderCallback parent;

    CaptchaConfirmListener(SpOrderCallback parent, EditText codeInput) {
        this.parent = parent;
        this.codeInput = codeInput;
    }

    @Override
    public final void onClick(com.quarolor.ui.dialog.BaseDialog dialog) {
        if (codeInput.getText() == null || TextUtils.isEmpty(codeInput.getText().toString())) {
            codeInput.setError("请输入短信验证码");
        } else {
            String enteredCode = codeInput.getText().toString();
            PhoneUtils.getInstance();
            boolean matchesExpected = PhoneUtils.containsString(parent.owner.expectedCodes, enteredCode);
            if (matchesExpected) {
                dialog.dismiss();
                parent.owner.sendOrderRequest(parent.context, parent.ringId, enteredCode, false, parent.logParam, parent.vipFlag);
            } else if (!matchesExpected && parent.owner.expectedCodes != null && parent.owner.expectedCodes.length > 0) {
                codeInput.setError("短信验证码输入错误，请重新输入！");
            } else {
                ToastUtil.show("ERROR");
            }
        }
    }
}
