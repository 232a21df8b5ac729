/*
 * Adds nothing to BaseTitledView beyond a context constructor and a private flag.
 */
package com.quarolor.ui.view;

import android.content.Context;

public class BaseRingView extends BaseTitledView {

	private boolean loaded = false;

	public BaseRingView(Context context) {
		super(context);
	}

}
