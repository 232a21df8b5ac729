package com.quarolor.ui.dialog;

public abstract interface OnItemSelectListener
{
  /**
   * Called after the row at position has been toggled; dialog is the one that was clicked.
   */
  public abstract void onItemSelect(int position, ListDialog dialog);
}
