/*
 * StringCallback that passes each received string, together with itself and therefore its
 * GiftFriendDialog, to a ShowTextRunnable posted after a delay.
 */
package com.quarolor.ui.dialog;

import android.os.Handler;

import com.quarolor.crbt.StringCallback;

final class ProvincePickCallback implements StringCallback {
	final GiftFriendDialog dialog;
	
	ProvincePickCallback(GiftFriendDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void onStringReady(String string) {
		// Handler() binds to the calling thread's looper, so this callback must arrive on a thread
		// that has one. The text is applied 200 ms later.
		Handler handler = new Handler();
		handler.postDelayed(new ShowTextRunnable(this, string), 200L);
	}
}
