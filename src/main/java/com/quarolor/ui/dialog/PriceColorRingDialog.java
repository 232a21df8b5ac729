/*
 * Text-only order dialog with no preview or check boxes; setOrderInfo passes its arguments on to
 * showOrderInfo.
 */
package com.quarolor.ui.dialog;

import android.content.Context;

/**
 * Order dialog of a free ("0.00") ring known only by its texts.
 */
public final class PriceColorRingDialog extends OrderInfoDialog {
	public PriceColorRingDialog(Context context) {
		super(context);
	}
	
	public final void setOrderInfo(String name, String singer, String price, String validity) {
		showOrderInfo(name, singer, price, validity);
	}
}
