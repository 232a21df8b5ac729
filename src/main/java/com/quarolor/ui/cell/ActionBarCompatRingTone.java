/*
 * A title bar layout with an action button and a title text, whose theme setters each swap the
 * background, the button icon and the title color together. The child views are looked up only in
 * onFinishInflate, and only outside edit mode, so setTitle and every theme method need inflation
 * to have finished. The bar registers itself as the button's click listener, but its onClick body
 * is empty, so a button press does nothing here.
 */
package com.quarolor.ui.cell;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarolor.R;

public class ActionBarCompatRingTone extends RelativeLayout
  implements View.OnClickListener
{
  public ImageButton actionButton;
  public TextView titleView;

  public ActionBarCompatRingTone(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  public final void setLightTheme()
  {
    setBackgroundResource(R.drawable.titlebar_light_bg);
    this.actionButton.setImageResource(R.drawable.ic_action_back_light);
    this.titleView.setTextColor(Color.WHITE);
  }

  /**
   * The alpha goes onto a plain white ColorDrawable, using the 0–255 scale: 0 leaves the bar fully
   * transparent and 255 fully white. The button and title then take the same icon and color as
   * setDefaultTheme.
   */
  public final void setTranslucentTheme(int alpha)
  {
    ColorDrawable background = new ColorDrawable(Color.rgb(255, 255, 255));
    background.setAlpha(alpha);
    setBackgroundDrawable(background);
    this.actionButton.setImageResource(R.drawable.ic_action_back);
    this.titleView.setTextColor(Color.RED);
  }

  public final void setTitle(CharSequence title)
  {
    this.titleView.setText(title);
  }

  public final void setDefaultTheme()
  {
    setBackgroundResource(R.drawable.titlebar_default_bg);
    this.actionButton.setImageResource(R.drawable.ic_action_back);
    this.titleView.setTextColor(Color.RED);
  }

  @Override
  public void onClick(View view)
  {
  }

  @Override
  protected void onFinishInflate()
  {
    super.onFinishInflate();
    // In a layout editor preview the lookups are skipped, so both fields stay null there.
    if (!isInEditMode())
    {
      this.actionButton = ((ImageButton)findViewById(R.id.action_button));
      this.titleView = ((TextView)findViewById(R.id.title));
      this.actionButton.setOnClickListener(this);
    }
  }
}
