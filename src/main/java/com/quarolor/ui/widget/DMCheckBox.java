package com.quarolor.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;

/**
 * Check box of the list rows; a tap toggles it and the check listener hears every change.
 */
public class DMCheckBox extends CheckBox {
	public DMCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public final void setOnCheckListener(CompoundButton.OnCheckedChangeListener listener) {
		setOnCheckedChangeListener(listener);
	}
}
