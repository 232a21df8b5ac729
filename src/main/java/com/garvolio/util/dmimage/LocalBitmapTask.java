/*
 * Loads the bitmap for one ImageRequest on a LocalAsyncTask background thread and hands it to an
 * ImageView when the task finishes. doInBackground calls loadBitmap, which waits while the
 * loader's pauseWork flag is set. It then looks the request up in the loader's imageCache, tries
 * the retry copy and then a bundled fallback image, may compose the retry resource over the
 * result, and stores it in the cache. onPostExecute calls publishBitmap, which shows the bitmap
 * only if getAttachedView finds the view still tagged with this request. On cancellation,
 * finishBitmap recycles the result and wakes tasks waiting on the loader's pauseLock, which all
 * tasks of one loader share.
 */
package com.garvolio.util.dmimage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.ImageView;

import com.garvolio.ring.R;
import com.garvolio.util.dmimage.task.ImageRequest;
import com.garvolio.util.dmimage.task.LocalAsyncTask;
import com.quarolor.pinyin.ImageResources;

import java.io.File;
import java.lang.ref.WeakReference;

class LocalBitmapTask extends LocalAsyncTask {
    final ImageLoader loader;
    /**
     * Held weakly so that a pending task does not keep a discarded view reachable, which is why
     * get() is checked for null before use.
     */
    protected final WeakReference viewRef;
    private long startTime;
    /**
     * Replaced by params[0] in loadBitmap, so getAttachedView and publishBitmap compare against
     * the request that was actually loaded.
     */
    protected ImageRequest request;

    public LocalBitmapTask(ImageLoader caller, ImageView v, ImageRequest request) {
        super();
        this.loader = caller;
        this.viewRef = new WeakReference(v);
        this.request = request;
        ImageLoader.cacheOf(caller);
    }


    /**
     * Cleans up after a cancelled or aborted load. It drops the disk-key entry when the request
     * has a default resource, recycles the bitmap to free its pixels, and wakes waiters on
     * pauseLock so they recheck their flags.
     */
    private void finishBitmap(Bitmap bitmap) {
        super.onCancelledResult(bitmap);

        if ((this.request != null) && (this.request.getDefaultRes() != -1)) {
            this.loader.imageCache.remove(this.request.getDiskKey());
        }

        if (bitmap != null) {
            bitmap.recycle();
        }

        // notifyAll is legal only while holding the monitor; without this block it throws
        // IllegalMonitorStateException.
        synchronized (this.loader.pauseLock) {
            this.loader.pauseLock.notifyAll();
        }
    }

    protected Bitmap loadBitmap(ImageRequest... params) {
        ImageView imageView;
        Bitmap bitmap = null;
        if (this.loader.exitTasksEarly) {
            Log.d("LocalTask", ">mExitTasksEarly");
            this.finishBitmap(null);
        } else if (this.isCancelled()) {
            Log.d("LocalTask", ">isCancelled");
        } else {
            if (this.loader.pauseLock != null) {
                synchronized (this.loader.pauseLock) {
                    // wait while work is paused, at most a few rounds of 200 ms
                    int i = 0;
                    // Each wait lasts at most 200 ms and a notifyAll can end it early. Trace: i
                    // goes from 0 to 1 and from 1 to 2 after the first two rounds, and the third
                    // round reaches the break, so the task goes on after about 600 ms even if
                    // pauseWork stays true. An exception from wait ends the loop at once.
                    while (this.loader.pauseWork) {
                        if (this.isCancelled())
                            break;

                        try {
                            this.loader.pauseLock.wait(200L);
                            if (i <= 1) {
                                i++;
                                continue;
                            }
                        } catch (Exception e) {
                            break;
                        }
                        break;
                    }
                }
            }

            this.request = params[0];

            if ((this.loader.imageCache != null) && (!(this.isCancelled()))
                    && (!(this.loader.exitTasksEarly))) {
                // Lookup order: first the request itself, then copyForRetry, which strips the
                // retry resource so the plain cached image can be reused with the retry resource
                // composed over it again.
                bitmap = this.loader.imageCache.getBitmap(this.request);
                if (bitmap == null) {
                    bitmap = this.loader.imageCache.getBitmap(this.request.copyForRetry());
                    if ((bitmap != null)
                            && (this.request.getRetry() != -1)) {
                        bitmap = ImageResources.compose(
                                this.loader.resources.openRawResource(this.request
                                        .getRetry()),
                                bitmap);
                    }

                    if (bitmap == null) {
                        // With nothing cached at all, falls back to a bundled image composed with
                        // the retry resource when one is set.
                        bitmap = BitmapFactory.decodeResource(
                                this.loader.resources, R.raw.image_fallback);
                        if (this.request.getRetry() != -1)
                            bitmap = ImageResources.compose(
                                    this.loader.resources.openRawResource(this.request
                                            .getRetry()),
                                    bitmap);
                    }
                } else {
                    // On a direct hit, the retry resource is composed only when a file exists at
                    // the request's disk path.
                    if ((new File(this.request.getDiskPath())).exists()) {
                        if (this.request.getRetry() != -1) {
                            bitmap = ImageResources.compose(
                                    this.loader.resources.openRawResource(this.request
                                            .getRetry()),
                                    bitmap);
                        }
                    }
                }
            } else {
                // Without a cache, or when cancelled or exiting, the result is null, so nothing is
                // cached or shown.
                bitmap = null;
            }

            if ((bitmap != null) && (this.loader.imageCache != null)) {
                synchronized (this.loader.imageCache) {
                    // Checked again under the cache lock, so an exit flagged while the bitmap was
                    // being built recycles it through finishBitmap instead of caching it.
                    if (this.loader.exitTasksEarly) {
                        Log.d("LocalTask", "2>mExitTasksEarly");
                        this.finishBitmap(bitmap);
                        return null;
                    }

                    imageView = null;
                    if (viewRef != null) {
                        if (viewRef.get() != null) {
                            imageView = (ImageView) viewRef.get();
                        }
                    }

                    // imageView may be null here when the view was collected, and the bitmap is
                    // cached anyway.
                    this.loader.imageCache.putBitmap(imageView, this.request, bitmap);
                }
            }
        }

        return bitmap;
    }

    /**
     * Returns the view only while its tag equals this request, meaning no newer request has
     * claimed it. ImageRequest.equals compares cache keys, so another request object with the same
     * key also matches. Otherwise the entry under this request's cache key is removed and null is
     * returned.
     */
    protected ImageView getAttachedView() {
        ImageView imageView;
        if (this.viewRef == null) {
            imageView = null;
        } else {
            imageView = (ImageView) this.viewRef.get();
            if (imageView != null) {
                synchronized (imageView) {
                    if ((this.request != null)
                            && (this.request.getDefaultRes() != -1)) {
                        this.loader.imageCache.remove(this.request.getDiskKey());
                    }
                    Object tag = imageView.getTag();
                    if (tag != null && tag.equals(this.request)) {
                        return imageView;
                    }

                    this.loader.imageCache.remove(this.request.getCacheKey());
                }
            }

            imageView = null;
        }
        return imageView;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return this.loadBitmap(((ImageRequest[]) params));
    }

    protected void publishBitmap(Bitmap bitmap) {
        ImageView imageView;

        // The parent's onPostExecute runs first, before the null checks below can return.
        super.onPostExecute(bitmap);
        imageView = this.getAttachedView();
        if (bitmap == null) {
            return;
        }

        if (imageView == null) {
            return;
        }

        synchronized (imageView) {
            ImageLoader.showBitmap(loader, imageView, request, bitmap, loader.displayFlag);
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        this.publishBitmap(((Bitmap) result));
    }

    @Override
    protected final void onCancelled() {
        super.onCancelled();
        this.startTime = System.currentTimeMillis();
    }

    @Override
    protected final void onCancelledResult(Object result) {
        // Routes a cancelled task's result to finishBitmap so a bitmap that is never shown still
        // gets recycled.
        this.finishBitmap(((Bitmap) result));
    }
}
