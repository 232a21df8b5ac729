/*
 * Order dialog for a free ring that fills a playable preview and the order text lines; it shows no
 * member or remember box.
 */
package com.quarolor.ui.dialog;

import android.content.Context;

import com.quarolor.log.LogInfo;

/**
 * Order dialog of a free ("0.00") ring, with a preview of it.
 */
public final class FreeColorRingDialog extends OrderInfoDialog {
	public FreeColorRingDialog(Context context) {
		super(context);
	}
	
	public final void setOrderInfo(String playUrl, String cover, String price, LogInfo info, String name,
			String singer, String validity) {
		showPreview(playUrl, cover, info);
		showOrderInfo(name, singer, price, validity);
	}
}
