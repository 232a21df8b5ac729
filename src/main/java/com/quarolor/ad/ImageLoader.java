/*
 * Reads and writes ad images in a file cache under AppConfig.cacheDir, keyed by the ImageRequest
 * cache key for the URL and target size. cacheImage downloads into that cache, and loadBitmap
 * reads from it after trying a shared memory cache. loadBitmap never goes to the network, so an
 * image must be cached earlier, as CacheImagesTask does.
 */
package com.quarolor.ad;

import android.content.Context;
import android.graphics.Bitmap;

import com.garvolio.util.dmimage.ImageDownloader;
import com.garvolio.util.dmimage.ImageMemoryCache;
import com.garvolio.util.dmimage.loader.BitmapDecoder;
import com.garvolio.util.dmimage.task.ImageRequest;
import com.quarolor.contacts.AppConfig;
import com.quarolor.log.Logger;
import com.quarolor.pinyin.FileReadUtil;
import com.quarolor.pinyin.FileWriteUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ImageLoader {

	private Context context;
	/**
	 * Static and created on the first loadBitmap call, so all callers share it.
	 */
	private static ImageMemoryCache memoryCache = null;
	/**
	 * Per instance: it only stops two calls on the same ImageLoader from downloading one URL at
	 * the same time.
	 */
	private List downloadingUrls = Collections
			.synchronizedList(new ArrayList());

	public ImageLoader(Context context) {
		this.context = context;
	}

	public static Bitmap loadBitmap(String url, ImageSize imageSize) {
		ImageRequest imageRequest = new ImageRequest(url, 6, 2);
		imageRequest.setWidth((int) imageSize.getWidth());
		imageRequest.setHeight((int) imageSize.getHeight());

		Bitmap bitmap = null;
		if (memoryCache == null) {
			memoryCache = new ImageMemoryCache(false);
		}
		bitmap = memoryCache.get(imageRequest.getCacheKey());
		if (bitmap == null) {
			try {

				Logger.debug("ADF", ">>>get bitmap from memorycache>>>2");
				String dir = AppConfig.cacheDir;
				File file = new File(dir, imageRequest.getCacheKey());
				if (!file.exists()) {
					return null;
				}
				byte[] bytes = FileReadUtil.readBytes(file.getAbsolutePath());
				// An empty file, such as the placeholder cacheImage creates before downloading,
				// counts as not cached.
				if (bytes == null || bytes.length == 0) {
					return null;
				}
				bitmap = BitmapDecoder.decode(bytes, imageRequest.getWidth(),
						imageRequest.getHeight());
				if (bitmap == null) {
					// An undecodable file is deleted so that a later cacheImage will download it
					// again.
					file.delete();
				}
			} catch (Error e) {
				bitmap = null;
			}
		}
		return bitmap;
	}

	@SuppressWarnings("all")
	public final boolean cacheImage(String url, ImageSize imageSize) {
		// Stays true only when the file already existed. A fresh download still returns false.
		boolean result = false;
		File file = new File(AppConfig.cacheDir);
		if (!file.exists()) {
			file.mkdirs();
		}
		ImageRequest imageRequest = new ImageRequest(url, 6, 2);
		imageRequest.setWidth((int) imageSize.getWidth());
		imageRequest.setHeight((int) imageSize.getHeight());
		file = new File(AppConfig.cacheDir, imageRequest.getCacheKey());
		if (file.exists()) {
			result = true;
		} else {
			// If this instance is already downloading the URL, the call returns false at once
			// without waiting.
			if (!downloadingUrls.contains(url)) {
				downloadingUrls.add(url);
				if (!file.exists()) {
					try {
						file.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				byte[] bytes = ImageDownloader.download(url);
				if (bytes != null && bytes.length > 0) {
					try {
						FileWriteUtil.writeBytes(file, bytes);
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else {
					// a failed download must not leave an empty file that counts as cached
					file.delete();
				}
				downloadingUrls.remove(url);
			}
		}
		return result;
	}
}
