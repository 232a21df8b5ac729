/*
 * A row check box with tap-toggling turned off.
 */
package com.quarolor.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;

/**
 * Check box of the list rows; the check listener hears every change. A tap only reaches the click
 * listener, which checks or toggles the box itself (CollectCrbtCell, ContactChoiceCell).
 */
public class DMCheckBox extends CheckBox {
	public DMCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public boolean performClick() {
		// callOnClick runs the click listener without super.performClick, so the built-in toggle
		// and the check change it would cause do not happen.
		return callOnClick();
	}

	/**
	 * This is another name for setOnCheckedChangeListener.
	 */
	public final void setOnCheckListener(CompoundButton.OnCheckedChangeListener listener) {
		setOnCheckedChangeListener(listener);
	}
}
