/*
 * Paid ring order dialog without a preview; the constructor shows the member and remember boxes
 * when configured.
 */
package com.quarolor.ui.dialog;

import android.content.Context;

/**
 * Paid ring order known only by its texts, with the member box and "remember my choice".
 */
public final class ColorRingPayDialog extends OrderInfoDialog implements OrderDialog {
	public ColorRingPayDialog(Context context) {
		super(context);
		showMemberCheck(true);
	}
	
	public final void setOrderInfo(String name, String singer, String validity, String price) {
		// showOrderInfo takes price before validity, so the arguments are passed in a different
		// order than received.
		showOrderInfo(name, singer, price, validity);
	}
}
