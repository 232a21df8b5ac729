/*
 * Completes setting a ringtone: when the request begun by SetConfirmListener reaches onStart, it
 * shows a fixed toast message and asks the item's listener to set that ringtone code.
 */
package com.quarolor.ui.cell;

import com.quarolor.pinyin.ToastUtil;
import com.quarolor.crbt.SimpleCallback;

final class SetConfirmCallback implements SimpleCallback {

    final SetConfirmListener owner;

    SetConfirmCallback(SetConfirmListener setconfirmlistener)
    {
        super();
        owner = setconfirmlistener;
    }

    @Override
    public final void onStart()
    {
        ToastUtil.show("\u8BBE\u7F6E\u6210\u529F\uFF01");
        if(owner.crbtItem.listener != null)
            owner.crbtItem.listener.setRingtone(owner.crbtItem.crbtInfo.code);
    }
}
