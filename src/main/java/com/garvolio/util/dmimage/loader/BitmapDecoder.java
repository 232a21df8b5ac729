/*
 * Decodes image bytes in two passes, first for the size and then for the pixels. The second pass
 * uses a power-of-two sample that keeps the result at least as large as the target. Empty input, a
 * failed decode and any error or memory shortage all yield null.
 */
package com.garvolio.util.dmimage.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

/**
 * 按目标尺寸解码图片：先读出原图尺寸，再以 2 的幂缩小采样，使宽高都不小于目标
 */
public final class BitmapDecoder {

    public static Bitmap decode(byte[] data, int width, int height) {
        if (data == null || data.length == 0) {
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass fills only outWidth and outHeight and allocates no pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            options.inSampleSize = sampleSize(options, width, height);
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeByteArray(data, 0, data.length, options);
        } catch (Throwable e) {
            // 内存不足或数据损坏时不返回图片
            Log.w("BitmapDecoder", "decode failed: " + e);
            return null;
        }
    }

    /**
     * 目标尺寸为 0 时不缩小
     */
    static int sampleSize(BitmapFactory.Options options, int width, int height) {
        int sample = 1;
        if (width > 0 && height > 0) {
            // For a 1000×800 image and a 200×200 target, 2 gives 500×400 and 4 gives 250×200. 8
            // would give 125 < 200, so the sample is 4.
            while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
        }
        return sample;
    }
}
