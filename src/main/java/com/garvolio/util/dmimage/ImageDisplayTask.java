/*
 * Runs on the main thread as a MainRunnable and puts a decoded bitmap into the ImageView held by a
 * DisplayItem. It reads the bitmap, view and Resources through the item's references and stops if
 * any of them has been cleared. It then tags the view with the request and sets either a fading
 * TransitionDrawable or a plain BitmapDrawable, chosen by the item's fadeIn flag. An Exception
 * thrown while displaying is printed rather than thrown out of run.
 */
package com.garvolio.util.dmimage;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;

import com.garvolio.util.dmimage.task.MainRunnable;
import com.quarolor.pinyin.StringUtils;

final class ImageDisplayTask extends MainRunnable {
    final BitmapDisplayer owner;
    final DisplayItem params;

    ImageDisplayTask(BitmapDisplayer displayer, DisplayItem item) {
        owner = displayer;
        params = item;
    }

    public final void runTask() {
        try {
            if (params.request.getCacheStrategy() != null) {
                if ((params.bitmapRef.get()) != null) {
                    StringUtils.isEmpty(params.request.getDiskPath());
                }
            }

            if (params.bitmapRef.get() == null) {
                return;
            }

            if (params.viewRef.get() == null) {
                return;
            }

            if (params.viewRef.get() == null) {
                return;
            }

            if (params.resourcesRef.get() == null) {
                return;
            }

            if (params.bitmapRef.get() == null) {
                return;
            }

            ((ImageView) params.viewRef.get()).setTag(params.request);
            // This check comes after setTag, so a recycled bitmap leaves the view tagged with this
            // request but with no new drawable, because a recycled bitmap cannot be drawn.
            if (((Bitmap) params.bitmapRef.get()).isRecycled()) return;
            if (params.fadeIn) {
                // The first layer is a ColorDrawable and the second is the bitmap, so
                // startTransition(200) fades from the first layer to the image over 200 ms.
                TransitionDrawable td = new TransitionDrawable(
                        new Drawable[]{new ColorDrawable(android.R.color.transparent),
                                new BitmapDrawable((Resources) params.resourcesRef.get(), (Bitmap) params.bitmapRef.get())});
                td.startTransition(200);
                ((ImageView) params.viewRef.get()).setImageDrawable(td);
            } else {
                ((ImageView) params.viewRef.get()).setImageDrawable(
                        new BitmapDrawable((Resources) params.resourcesRef.get(), (Bitmap) params.bitmapRef.get()));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
