/*
 * Keeps decoded bitmaps in an LruCache keyed by cache key and bounded by their total byte count.
 * When a put pushes the total past a sixteenth of the heap limit, the least recently used entries
 * are dropped. get hides recycled bitmaps, and clear recycles only when the cache was built with
 * recycle true.
 */
package com.garvolio.util.dmimage;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 图片内存缓存，按字节数限制大小（可用内存的 1/16），超出时淘汰最久未用的图片
 */
public final class ImageMemoryCache {
    /**
     * 与内存缓存对应的磁盘缓存目录前缀
     */
    public static String cachePath = ImageConstants.cacheDir;

    private final LruCache<String, Bitmap> cache;
    /**
     * 清空时是否回收图片；回收后的图片不能再显示
     */
    private final boolean recycle;

    public ImageMemoryCache(boolean recycle) {
        this.recycle = recycle;
        // A 256 MB heap limit gives 16 MB, about sixteen 500×500 ARGB_8888 bitmaps of 1,000,000
        // bytes each.
        this.cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 16)) {
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    /**
     * 已回收的图片视为不在缓存中
     */
    public Bitmap get(String key) {
        Bitmap bitmap = key == null ? null : cache.get(key);
        return bitmap == null || bitmap.isRecycled() ? null : bitmap;
    }

    public void put(String key, Bitmap bitmap) {
        // Null keys or bitmaps are ignored rather than passed to LruCache, which rejects nulls.
        if (key != null && bitmap != null) {
            cache.put(key, bitmap);
        }
    }

    public void remove(String key) {
        if (key != null) {
            cache.remove(key);
        }
    }

    /**
     * 先移出缓存再回收：回收后的图片大小为 0，留在缓存里会使缓存的总大小对不上
     */
    public void clear() {
        // The snapshot keeps the entries after evictAll empties the cache, so they can still be
        // recycled.
        java.util.Collection<Bitmap> bitmaps = cache.snapshot().values();
        cache.evictAll();
        if (recycle) {
            for (Bitmap bitmap : bitmaps) {
                bitmap.recycle();
            }
        }
    }
}
