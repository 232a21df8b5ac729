/*
 * Attached by the error paths to the recommend view's content: a tap shows the content, hides the
 * error layer and sends the default-items request again through the view's shared callback.
 */
package com.quarolor.ui.view;

import android.view.View;
import android.view.View.OnClickListener;

import com.quarolor.contacts.RequestBuilder;
import com.quarolor.log.Logger;

final class RefreshClickListener implements OnClickListener {
	final RecomHomeView owner;
	private final int errorCode;

	RefreshClickListener(RecomHomeView view) {
		owner = view;
		errorCode = 1;
	}

	@Override
	public final void onClick(View v) {
		if (errorCode != 6) {
			owner.contentView.setVisibility(View.VISIBLE);
			owner.errorView.setVisibility(View.GONE);
			Logger.debug("RecomHomeView onRefresh");
			RequestBuilder.requestDefaultItems(owner.dataCallback);
		}
	}
}
