/*
 * Variant of LocalBitmapTask that builds its bitmap by decoding the request's default resource
 * from raw resources instead of using the cache lookup chain. loadBitmap decodes at full size in
 * ARGB_8888 and puts the result in imageLoader's cache. getAttachedView accepts the view only when
 * ImageLoader.getLoadingTask returns this task for it. publishBitmap then sets a plain
 * BitmapDrawable with no fade.
 */
package com.garvolio.util.dmimage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.garvolio.util.dmimage.task.ImageRequest;

import java.io.InputStream;

final class ResourceBitmapTask extends LocalBitmapTask {
    ImageLoader imageLoader;

    @Override
    protected final Bitmap loadBitmap(ImageRequest... requests) {
        this.request = requests[0];
        int resId = this.request.getDefaultRes();
        Bitmap bitmap = null;
        try {
            InputStream stream = this.imageLoader.resources.openRawResource(resId);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            // A sample size of 1 decodes without downsampling, and ARGB_8888 uses four bytes per
            // pixel, so a 100×100 image takes 40,000 bytes.
            options.inSampleSize = 1;
            bitmap = BitmapFactory.decodeStream(stream, null, options);
            stream.close();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        catch(Error e) {
            e.printStackTrace();
            return null;
        }

        if(bitmap != null) {
            ImageView view = this.viewRef != null ? (ImageView) this.viewRef.get() : null;
            this.imageLoader.imageCache.putBitmap(view, this.request, bitmap);
        }

        return bitmap;
    }

    @Override
    protected final ImageView getAttachedView() {
        ImageView view = null;
        if(this.viewRef == null) {
            return view;
        }

        view = (ImageView) this.viewRef.get();
        // If ImageLoader.getLoadingTask does not give back this task for the view, this request's
        // cache entry is dropped and no view is returned.
        if(this != ImageLoader.getLoadingTask(view)) {
            this.imageLoader.imageCache.remove(this.request.getCacheKey());
            view = null;
        }

        return view;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return this.loadBitmap(((ImageRequest[])params));
    }

    @Override
    protected final void publishBitmap(Bitmap bitmap) {
        ImageView view = this.getAttachedView();
        if(bitmap == null) {
            return;
        }

        if(view == null) {
            return;
        }

        view.getTag();
        view.setImageDrawable(new BitmapDrawable(this.imageLoader.resources, bitmap));
    }

    @Override
    protected final void onPostExecute(Object result) {
        this.publishBitmap(((Bitmap)result));
    }

    /**
     * The parent gets the loader, view and request too; this class works through imageLoader and
     * takes its request again in loadBitmap.
     */
    protected ResourceBitmapTask(ImageLoader loader, ImageView view, ImageRequest request) {
        super(loader, view, request);
        this.imageLoader = loader;
    }
}
