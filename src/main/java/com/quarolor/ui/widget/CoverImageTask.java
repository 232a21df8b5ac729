/*
 * Loads a cover bitmap off the UI thread and shows it on the view's pauseIcon. doInBackground
 * takes the URL from the first parameter and asks the view's imageLoader for a square bitmap sized
 * to widget_pause_play_img_w. It wraps the result in a BitmapDrawable. onPostExecute then sets
 * that drawable on pauseIcon, unless the task was cancelled.
 */
package com.quarolor.ui.widget;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;

import com.garvolio.ring.R;
import com.garvolio.util.dmimage.task.ImageRequest;

final class CoverImageTask extends AsyncTask {
	final PlayerView view;
	CoverImageTask(PlayerView playerView){
		this.view=playerView;
		
	}

	@Override
	protected Object doInBackground(Object... params) {
		String url = String.valueOf(params[0]);
		Bitmap bitmap = null;
		if (this.view.imageLoader != null) {
			ImageRequest request = new ImageRequest(url, 3, 3,
					R.drawable.widget_default_bg);
			int dimensionPixelSize = this.view.getContext().getResources()
					.getDimensionPixelSize(R.dimen.widget_pause_play_img_w);
			request.setWidth(dimensionPixelSize);
			request.setHeight(dimensionPixelSize);
			bitmap = this.view.imageLoader.loadBitmap(request,
					this.view.pauseIcon);
			if (bitmap != null) {
				return new BitmapDrawable(bitmap);
			}
		}
		// A null imageLoader or a null bitmap yields null, and then the icon is left unchanged.
		return null;
	}

	@Override
	protected void onPostExecute(Object result) {
		if (!isCancelled()) {
			if (result != null) {
				BitmapDrawable bd = (BitmapDrawable) result;
				try {
					this.view.pauseIcon.setImageDrawable(bd);
				} catch (Throwable t) {

				}
				this.view.pauseIcon.postInvalidate();
			}
			super.onPostExecute(result);
		}
	}

}
