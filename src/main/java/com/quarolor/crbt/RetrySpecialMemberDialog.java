/*
 * Used as a SimpleCallback: when run, it shows a notice asking whether to keep buying the ring at
 * 2 yuan each after the premium membership failed to open. Only confirm runs the stored callback,
 * while cancel and back-out just log. All three listeners read ringId and callback from this
 * object.
 */
package com.quarolor.crbt;

import com.quarolor.ui.dialog.NoticeDialog;

/** Dialog shown when special member opening fails, offering retry or cancel. */
final class RetrySpecialMemberDialog implements SimpleCallback {
    final RingOrderManager owner;
    final android.content.Context context;
    final SimpleCallback callback;
    final String ringId;

    RetrySpecialMemberDialog(RingOrderManager owner, android.content.Context context, SimpleCallback callback, String ringId) {
        this.owner = owner;
        this.context = context;
        this.callback = callback;
        this.ringId = ringId;
    }

    @Override
    public final void onStart() {
        NoticeDialog dialog = new NoticeDialog(context);
        dialog.setTitleText("提示");
        dialog.setTipText("特级会员开通失败，是否继续购买彩铃,价格2元/首?");
        dialog.setPositiveButton("确认", new RetryConfirmListener(this));
        dialog.setNegativeButton("取消", new RetryCancelListener(this));
        dialog.setOnCancelListener(new RetryDismissListener(this));
        dialog.show();
    }
}
