/*
 * An inert row: bind ignores its data, and after inflation the row installs a TouchBlocker on
 * itself.
 */
package com.quarolor.ui.cell;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class BlankCell extends LinearLayout
  implements BindableCell
{
  public BlankCell(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  @Override
  public final void bind(Object data, int position)
  {
  }

  @Override
  public void onFinishInflate()
  {
    setOnTouchListener(new TouchBlocker(this));
  }
}
