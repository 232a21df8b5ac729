/*
 * On dismiss it unregisters the dialog's event subscriber, sets AppContext.friendsDialogDismissed
 * and releases the image loader if there is one; GiftFriendDialog installs it in its constructor.
 */
package com.quarolor.ui.dialog;

import android.content.DialogInterface;

import com.quarolor.contacts.AppContext;
import com.quarolor.event.bus.EventBus;

final class DismissListener implements DialogInterface.OnDismissListener {
	final GiftFriendDialog dialog;
	
	DismissListener(GiftFriendDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void onDismiss(DialogInterface dialogInterface) {
		dialogInterface.dismiss();
		EventBus.getInstance().unregister(this.dialog.eventSubscriber);
		AppContext.friendsDialogDismissed = true;

		if (this.dialog.imageLoader != null) {
			this.dialog.imageLoader.release();
		}
	}
}
