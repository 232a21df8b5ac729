/*
 * Fetches images for ImageLoader on a background thread. It decodes the request's disk file at the
 * requested size; if that fails and the URL is http, it downloads, decodes and keeps the bytes in
 * that file. It also owns the memory cache that ImageLoader checks first, which putBitmap and
 * remove alone touch. Files are written to a temporary file and then renamed into place.
 */
package com.garvolio.util.dmimage;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import com.garvolio.util.dmimage.loader.BitmapDecoder;
import com.garvolio.util.dmimage.task.ImageRequest;
import com.quarolor.pinyin.FileReadUtil;
import com.quarolor.pinyin.FileWriteUtil;
import com.quarolor.pinyin.StringUtils;

import java.io.File;

/**
 * 图片缓存：内存缓存按请求的缓存键存放，磁盘缓存是请求的磁盘路径上的文件，都没有时从网络下载到该文件。
 * 几个 ImageLoader 可以共用一个缓存（BaseView 重用时）。
 */
public final class ImageCache {
    /**
     * 不回收：打开视图时其列表用栈顶视图的加载器取图，缓存中的图片可能还显示在别的视图上
     */
    final ImageMemoryCache memoryCache = new ImageMemoryCache(false);

    public ImageCache() {
    }

    /**
     * 依次取磁盘文件（按请求宽高解码）、网络（仅 http 地址，成功解码后写入磁盘文件），每次解码出新的图片；
     * 内存缓存由 ImageLoader 先查。读磁盘和下载都在调用线程上进行，只能在后台线程调用。
     */
    public Bitmap getBitmap(ImageRequest request) {
        Bitmap bitmap;
        String path = request.getDiskPath();
        // Without a disk path there is nowhere to read or save, so nothing is fetched, even for an
        // http URL.
        if (StringUtils.isEmpty(path)) {
            return null;
        }
        File file = new File(path);
        // A missing, empty or undecodable file is fetched again.
        bitmap = BitmapDecoder.decode(FileReadUtil.readBytes(path), request.getWidth(), request.getHeight());
        if (bitmap != null) {
            return bitmap;
        }
        if (!request.url.startsWith("http")) {
            return null;
        }
        // On failure download returns null, and decode then returns null as well.
        byte[] data = ImageDownloader.download(request.url);
        bitmap = BitmapDecoder.decode(data, request.getWidth(), request.getHeight());
        // Only bytes that decode are saved, so a failed download or a non-image body never
        // replaces the file.
        if (bitmap != null) {
            save(file, data);
        }
        return bitmap;
    }

    /**
     * 写入临时文件后改名，其他任务不会读到写了一半的文件
     */
    private static void save(File file, byte[] data) {
        File temp = new File(file.getPath() + ".tmp");
        try {
            FileWriteUtil.writeBytes(temp, data);
            // If the rename fails, the temporary file is removed and the image is fetched again
            // next time.
            if (!temp.renameTo(file)) {
                temp.delete();
            }
        } catch (Exception e) {
            Log.w("ImageCache", "save failed: " + file + " " + e);
            temp.delete();
        }
    }

    /**
     * The view is not used; the bitmap is stored under the request's cache key only.
     */
    public void putBitmap(ImageView view, ImageRequest request, Bitmap bitmap) {
        memoryCache.put(request.getCacheKey(), bitmap);
    }

    public void remove(String key) {
        memoryCache.remove(key);
    }
}
