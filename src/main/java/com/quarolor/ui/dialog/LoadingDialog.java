package com.quarolor.ui.dialog;

import android.content.Context;
import android.widget.TextView;

/**
 * Progress dialog whose title is fixed in the constructor; only the message changes afterwards.
 */
public final class LoadingDialog extends CustomDialog
{
  private TextView titleView;
  private TextView messageView;

  public LoadingDialog(Context context)
  {
    super(context);
    setContentView(2130903114);
    this.titleView = ((TextView)findViewById(2131427494));
    this.messageView = ((TextView)findViewById(2131427378));
    this.titleView.setText("请稍候");
  }

  public final void setMessage(String message)
  {
    this.messageView.setText(message);
  }
}
