/*
 * Carries out RingOrderManager's UI steps on the looper of the thread that created it, chosen by
 * msg.what: 0 shows the shared loadingDialog, 1 to 3 close it and 1 and 3 then run a
 * SimpleCallback from msg.obj, 4 redraws the code button from VCodeCountdownTask's count, 5 asks
 * the manager to request its config, 6 shows a notice about reading device information, and 7
 * toasts a SIM card prompt.
 */
package com.quarolor.crbt;

import android.os.Handler;
import android.os.Message;

import com.garvolio.ring.RMainActivity;
import com.quarolor.pinyin.ToastUtil;
import com.quarolor.ui.dialog.LoadingDialog;
import com.quarolor.ui.dialog.NoticeDialog;

final class PurchaseHandler extends Handler {

    final RingOrderManager manager;

    PurchaseHandler(RingOrderManager manager) {
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                RMainActivity activity = RMainActivity.getActivity();
                // The dialog is stored on the manager so later codes can close it; codes 1 to 3
                // null-check it, so they do nothing to it when no dialog was shown.
                manager.loadingDialog = new LoadingDialog(activity);
                manager.loadingDialog.setMessage("请稍候，正在初始化");
                manager.loadingDialog.show();
                break;
            case 1:
                if (manager.loadingDialog != null) {
                    manager.loadingDialog.dismiss();
                    manager.loadingDialog = null;
                }
                // Code 1 casts msg.obj without a type check, so senders must pass a SimpleCallback
                // or null; code 3 below checks the type and ignores anything else.
                if (msg.obj != null) {
                    SimpleCallback callback = (SimpleCallback) msg.obj;
                    if (callback != null) {
                        callback.onStart();
                    }
                }
                break;
            case 2:
                if (manager.loadingDialog != null) {
                    manager.loadingDialog.dismiss();
                    manager.loadingDialog = null;
                }

                break;
            case 3:
                if (manager.loadingDialog != null) {
                    manager.loadingDialog.dismiss();
                    manager.loadingDialog = null;
                }
                if (msg.obj != null && msg.obj instanceof SimpleCallback) {
                    SimpleCallback callback = (SimpleCallback) msg.obj;
                    if (callback != null) {
                        callback.onStart();
                    }
                }
                break;
            case 4:
                Integer seconds = (Integer) msg.obj;
                // msg.obj must be an Integer: 42 shows "42秒" on a disabled button, while 0
                // restores the default label and re-enables it for another request.
                if (seconds > 0) {
                    manager.sendCodeButton.setEnabled(false);
                    manager.sendCodeButton.setText(seconds + "秒");
                    manager.sendCodeButton.postInvalidate();
                } else {
                    manager.sendCodeButton.setText("获取验证码");
                    manager.sendCodeButton.setEnabled(true);
                    manager.sendCodeButton.postInvalidate();
                }
                break;
            case 5:
                manager.requestConfig();
                break;
            case 6:

                RMainActivity tempActivity = RMainActivity.getActivity();
                // Without a current activity the method returns before super.handleMessage and
                // shows nothing.
                if (tempActivity != null) {
                    NoticeDialog dialog = new NoticeDialog(tempActivity);
                    dialog.setTitleText("提示");

                    PhoneUtils.getInstance();
                    // The three %s slots are filled with the coin label, then the default title
                    // twice.
                    String coinLabel = PhoneUtils.getCoinLabel();
                    String title = RingOrderManager.getDefaultTitle(tempActivity);
                    String coinName = RingOrderManager.getDefaultTitle(tempActivity);
                    String fmt = "为方便您使用%s相关服务,需要读取您的手机设备信息,请确认%s具有相关权限后,再重试 (注:%s不会保存用户任何私人信息)";
                    String tipText = String.format(fmt, coinLabel, title, coinName);
                    dialog.setTipText(tipText);
                    dialog.setPositiveButton("确定", new DismissDialogListener(this));
                    dialog.show();
                } else {
                    return;
                }
                break;
            case 7:
                ToastUtil.show("请插入SIM卡");
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }
}
