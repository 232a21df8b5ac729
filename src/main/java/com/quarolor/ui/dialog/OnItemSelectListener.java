/*
 * ListDialog calls this after each item click, passing the position and itself.
 */
package com.quarolor.ui.dialog;

public interface OnItemSelectListener
{
  public void onItemSelect(int position, ListDialog dialog);
}
