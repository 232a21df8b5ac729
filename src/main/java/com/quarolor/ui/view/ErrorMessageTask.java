/*
 * Runs from the shared handler after a -4 failure. It cancels the view's show and hide loading
 * messages, shows the content and error layers, and clears the pending parameter. It then shows
 * the no-network image and the URL error text, and makes a tap on the content retry the request.
 */
package com.quarolor.ui.view;

import android.view.View;

import com.garvolio.util.dmimage.task.ImageRequest;
import com.quarolor.R;

final class ErrorMessageTask implements Runnable {
	final RecomDataCallback owner;

	ErrorMessageTask(RecomDataCallback view) {
		owner = view;
	}

	@Override
	public final void run() {
		RecomHomeView.handler.removeMessages(2, owner.owner);
		RecomHomeView.handler.removeMessages(1, owner.owner);
		owner.owner.contentView.setVisibility(View.VISIBLE);
		owner.owner.errorView.setVisibility(View.VISIBLE);
		owner.owner.pendingParam = null;
		ImageRequest request = new ImageRequest("", 2, 3);
		request.setDefaultRes(R.raw.no_network);
		owner.owner.getImageLoader().displayImage(request,
				owner.owner.errorImage);
		owner.owner.errorText.setText(owner.owner.getContext()
				.getResources().getString(R.string.url_error_toast));
		owner.owner.contentView
				.setOnClickListener(new RefreshClickListener(
						owner.owner));
	}
}
