/*
 * Paid ring order dialog: the constructor shows the member and remember boxes when the member
 * offer is configured, and setOrderInfo fills the preview and the order text lines.
 */
package com.quarolor.ui.dialog;

import android.content.Context;

import com.quarolor.log.LogInfo;

/**
 * Paid ring order with a preview, the member box and "remember my choice".
 */
public final class ColorRingDialog extends OrderInfoDialog implements OrderDialog {
	public ColorRingDialog(Context context) {
		super(context);
		showMemberCheck(true);
	}
	
	public final void setOrderInfo(String payType, String playUrl, String cover, String name, String singer,
			String validity, String price, LogInfo info) {
		// The preview appears only for a non-empty playUrl.
		showPreview(playUrl, cover, info);
		showOrderInfo(name, singer, price, validity);
	}
}
