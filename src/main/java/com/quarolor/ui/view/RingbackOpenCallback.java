/*
 * Links the verify-code dialog to RingbackOpenView. Confirming calls openRingback without using
 * the entered value; cancelling shows a toast.
 */
package com.quarolor.ui.view;

import com.quarolor.pinyin.ToastUtil;
import com.quarolor.crbt.ConfirmCallback;

final class RingbackOpenCallback implements ConfirmCallback {
  final RingbackOpenView owner;

  RingbackOpenCallback(RingbackOpenView ringbackOpenView) {
      owner = ringbackOpenView;
  }

  @Override
  public final void onConfirm(String inputValue) {
      owner.openRingback();
  }

  @Override
  public final void onCancel() {
     ToastUtil.show("操作被取消");
  }
}
