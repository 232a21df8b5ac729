/*
 * Passed to queryRingDetail after a successful SP order. When run, it shows a long toast saying
 * the ring is now the default and can be changed under 我的.
 */
package com.quarolor.crbt;

import com.quarolor.pinyin.ToastUtil;

/** Callback after setting default color ring post-order. */
final class DefaultColorCallbackAfterOrder implements SimpleCallback {
    final SpOrderCallback parent;

    DefaultColorCallbackAfterOrder(SpOrderCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void onStart() {
        ToastUtil.showLong("已设为默认彩铃,可以去【我的】更改");
    }
}
