/*
 * Shows images in ImageViews. displayImage first tries the shared memory cache. Otherwise it shows
 * the default resource as a placeholder and starts a LocalBitmapTask, or a ResourceBitmapTask for
 * an empty URL with a default resource, on LocalAsyncTask's pool. The static tasks map ties each
 * view to its current task, so a repeated request is not restarted and a replaced one is
 * cancelled. Tasks read pauseWork, pauseLock and exitTasksEarly from their loader and return
 * bitmaps through showBitmap to the main thread. Several loaders may share one ImageCache, but
 * destroy cancels only this loader's tasks.
 */
package com.garvolio.util.dmimage;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.widget.ImageView;

import com.garvolio.util.dmimage.task.ImageRequest;
import com.garvolio.util.dmimage.task.LocalAsyncTask;
import com.garvolio.util.dmimage.task.Status;
import com.quarolor.pinyin.StringUtils;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 图片加载：内存缓存命中时直接显示，否则在后台从磁盘缓存或网络取图（LocalBitmapTask），
 * 地址为空而有默认资源时加载默认资源图（ResourceBitmapTask），取到后在主线程渐显到视图上。
 * 视图的 tag 是它当前要显示的请求，过时的结果不会显示。
 */
public class ImageLoader {
    /**
     * 每个视图当前的加载任务；视图被回收后条目自动消失
     */
    private static final Map<ImageView, LocalBitmapTask> tasks = Collections
            .synchronizedMap(new WeakHashMap<ImageView, LocalBitmapTask>());

    ImageCache imageCache;
    final Object pauseLock = new Object();
    /**
     * Written by setPaused under pauseLock, which is also the lock that waiting tasks are woken
     * on.
     */
    volatile boolean pauseWork;
    /**
     * Set by destroy and cleared by the next displayImage.
     */
    volatile boolean exitTasksEarly;
    final Resources resources;
    /**
     * 后台取到的图片是否渐显
     */
    boolean displayFlag = true;
    private final BitmapDisplayer displayer = new BitmapDisplayer();
    /**
     * Appears only in the destroy log line.
     */
    private String tag;

    public ImageLoader(Context context) {
        this(context, null);
    }

    /**
     * 与另一个加载器共用缓存（cache 为 null 时新建）
     */
    public ImageLoader(Context context, ImageCache cache) {
        this.resources = context.getResources();
        this.imageCache = cache != null ? cache : new ImageCache();
    }

    public void displayImage(ImageRequest request, ImageView view) {
        if (request == null || view == null) {
            return;
        }
        // A new request revives a loader destroyed while its view was hidden.
        exitTasksEarly = false;
        LocalBitmapTask old = getLoadingTask(view);
        // If the same request is shown twice while the first task is still running, that task is
        // kept; a different request cancels the old one.
        boolean loading = old != null && !old.isCancelled() && request.equals(old.request);
        if (old != null && !loading) {
            old.cancel();
        }
        // The tag is set before the cache check, so even a cache hit makes the view's tag the
        // latest request.
        view.setTag(request);
        Bitmap bitmap = imageCache.memoryCache.get(request.getCacheKey());
        // A memory hit is shown at once, with no task and no fade.
        if (bitmap != null) {
            view.setImageDrawable(new BitmapDrawable(resources, bitmap));
            return;
        }
        // The running task for this same request will deliver the image, so the placeholder is
        // left alone.
        if (loading) {
            return;
        }
        // A default resource of -1 means there is none.
        if (request.getDefaultRes() != -1) {
            view.setImageResource(request.getDefaultRes());
        }
        // An empty URL without a default resource still gets a LocalBitmapTask.
        LocalBitmapTask task = StringUtils.isEmpty(request.url) && request.getDefaultRes() != -1
                ? new ResourceBitmapTask(this, view, request)
                : new LocalBitmapTask(this, view, request);
        // Registered before execution so that getLoadingTask sees it at once.
        tasks.put(view, task);
        task.executeOnExecutor(LocalAsyncTask.THREAD_POOL_EXECUTOR, new ImageRequest[]{request});
    }

    public void display(ImageRequest request, ImageView view) { displayImage(request, view); }

    public void load(ImageRequest request, ImageView view) { displayImage(request, view); }

    /**
     * 同步取图（内存、磁盘、网络，叠加 retry 资源），只能在后台线程调用
     */
    public Bitmap loadBitmap(ImageRequest request, ImageView view) {
        Bitmap bitmap = imageCache.memoryCache.get(request.getCacheKey());
        // A miss runs a throwaway task's loadBitmap on the calling thread, outside the tasks map
        // and the pool.
        return bitmap != null ? bitmap : new LocalBitmapTask(this, view, request).loadBitmap(request);
    }

    /**
     * 暂停时后台任务最多等待约 600 ms；恢复时唤醒等待的任务
     */
    public void setPaused(boolean paused) {
        synchronized (pauseLock) {
            pauseWork = paused;
            if (!paused) {
                pauseLock.notifyAll();
            }
        }
    }

    public ImageCache getCache() {
        return imageCache;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * 清空内存缓存
     */
    public void clear() {
        imageCache.memoryCache.clear();
    }

    /**
     * 取消本加载器的全部任务，运行中的任务尽早结束
     */
    public void destroy() {
        Log.d("ImageLoader", "destroy " + tag);
        exitTasksEarly = true;
        // Iterating the values of a synchronized map must hold the map's own lock.
        synchronized (tasks) {
            for (LocalBitmapTask task : tasks.values()) {
                if (task.loader == this) {
                    task.cancel();
                }
            }
        }
        // Wakes tasks waiting in a pause so they can end without waiting out the pause.
        setPaused(false);
    }

    public void release() {
        destroy();
        // This empties the memory cache for every loader that shares it.
        clear();
    }

    /**
     * 视图当前未结束的加载任务，没有时为 null
     */
    static LocalBitmapTask getLoadingTask(ImageView view) {
        LocalBitmapTask task = view == null ? null : tasks.get(view);
        // A finished task counts as no task, so the next request for the view starts fresh.
        return task != null && task.getStatus() != Status.FINISHED ? task : null;
    }

    /**
     * 把取到的图片交给主线程显示
     */
    static void showBitmap(ImageLoader loader, ImageView view, ImageRequest request, Bitmap bitmap,
                            boolean fadeIn) {
        loader.displayer.display(new DisplayItem(request, bitmap, view, loader.resources, fadeIn));
    }

    /**
     * 任务构造时取加载器的缓存；loader 可以为 null
     */
    static ImageCache cacheOf(ImageLoader loader) {
        return loader != null ? loader.imageCache : null;
    }
}
