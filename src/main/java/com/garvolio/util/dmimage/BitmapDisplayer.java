/*
 * Hands a loaded image to the main thread by posting an ImageDisplayTask to the main handler.
 */
package com.garvolio.util.dmimage;

import com.garvolio.util.dmimage.task.MainRunnable;

/**
 * 把加载好的图片交给主线程显示
 */
final class BitmapDisplayer {

    void display(DisplayItem item) {
        MainRunnable.mainHandler.post(new ImageDisplayTask(this, item));
    }
}
