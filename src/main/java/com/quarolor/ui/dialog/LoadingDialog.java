/*
 * A waiting dialog: it inflates the loading layout, sets a fixed title, and lets callers change
 * the message line.
 */
package com.quarolor.ui.dialog;

import android.content.Context;
import android.widget.TextView;

import com.quarolor.R;

public final class LoadingDialog extends CustomDialog
{
  private TextView titleView;
  private TextView messageView;

  public LoadingDialog(Context context)
  {
    super(context);
    setContentView(R.layout.loading_dialog);
    this.titleView = ((TextView)findViewById(R.id.dlgTitle));
    this.messageView = ((TextView)findViewById(R.id.subtitle));
    this.titleView.setText("请稍候");
  }

  public final void setMessage(String message)
  {
    this.messageView.setText(message);
  }
}
