package com.quarolor.crbt;

import android.media.MediaPlayer;
import com.quarolor.pinyin.ToastUtil;

final class ErrorListener implements MediaPlayer.OnErrorListener {
	private final PlayCallback callback;

	ErrorListener(final PlayCallback aCallback) {
		this.callback = aCallback;
	}

	/**
	 * Shows a toast only for MEDIA_ERROR_UNKNOWN but forwards every error code. Returning false
	 * leaves the error unhandled, so MediaPlayer also calls the completion listener.
	 */
	@Override
	public final boolean onError(MediaPlayer mp, int what, int extra) {
		switch (what) {

		case MediaPlayer.MEDIA_ERROR_UNKNOWN: {
			ToastUtil.show("播放失败");
			break;
		}
		default:
			break;
		}

		if (this.callback != null) {
			this.callback.onError(what);
		}

		return false;
	}
}
