/*
 * Passed to queryRingDetail after a successful Migu order. When run, it shows a long toast saying
 * the ring is now the default and can be changed under 我的.
 */
package com.quarolor.crbt;

import com.quarolor.pinyin.ToastUtil;

/** Callback after setting default color ring for Migu order. */
final class DefaultColorCallback implements SimpleCallback {
    final MiguOrderCallback owner;

    DefaultColorCallback(MiguOrderCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void onStart() {
        ToastUtil.showLong("已设为默认彩铃,可以去【我的】更改");
    }
}
