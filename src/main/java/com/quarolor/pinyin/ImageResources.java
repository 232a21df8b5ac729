/*
 * Holds the placeholder drawable for covers that have not loaded and draws an overlay image
 * centred onto a base bitmap.
 */
package com.quarolor.pinyin;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

/**
 * 图片资源：默认封面和叠加图标
 */
public final class ImageResources {

	/**
	 * 图片还没有加载时显示的默认封面
	 */
	public static Drawable defaultDrawable = new ColorDrawable(0xffe0e0e0);

	private ImageResources() {
	}

	/**
	 * 把overlay居中画在base上，返回新的图片；overlay读不出时返回base
	 */
	public static Bitmap compose(InputStream overlay, Bitmap base) {
		Bitmap top = null;
		try {
			top = BitmapFactory.decodeStream(overlay);
		} finally {
			try {
				// The overlay stream is closed here even when decoding throws, so callers must not
				// reuse it.
				overlay.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (top == null || base == null) {
			return base;
		}
		// A mutable ARGB_8888 copy is drawn on, because Canvas needs a mutable bitmap; base itself
		// stays unchanged.
		Bitmap result = base.copy(Bitmap.Config.ARGB_8888, true);
		Canvas canvas = new Canvas(result);
		// Centring example: a 200x200 base with a 50x40 overlay puts the overlay's top-left corner
		// at (75, 80).
		canvas.drawBitmap(top, (result.getWidth() - top.getWidth()) / 2f,
				(result.getHeight() - top.getHeight()) / 2f, null);
		top.recycle();
		return result;
	}
}
