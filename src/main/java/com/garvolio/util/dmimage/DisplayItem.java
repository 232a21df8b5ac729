/*
 * Bundles what one main-thread display needs. The request is held directly; the bitmap, the target
 * view and the resources are held through weak references, so a queued display keeps none of them
 * alive. fadeIn says whether the image fades in.
 */
package com.garvolio.util.dmimage;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.garvolio.util.dmimage.task.ImageRequest;

import java.lang.ref.WeakReference;

/**
 * 一次待显示的图片：请求、图片、目标视图、资源（弱引用）和是否渐显
 */
final class DisplayItem {
    final ImageRequest request;
    final WeakReference bitmapRef;
    final WeakReference viewRef;
    final WeakReference resourcesRef;
    final boolean fadeIn;

    DisplayItem(ImageRequest request, Bitmap bitmap, ImageView view, Resources resources, boolean fadeIn) {
        this.request = request;
        this.bitmapRef = new WeakReference(bitmap);
        this.viewRef = new WeakReference(view);
        this.resourcesRef = new WeakReference(resources);
        this.fadeIn = fadeIn;
    }
}
