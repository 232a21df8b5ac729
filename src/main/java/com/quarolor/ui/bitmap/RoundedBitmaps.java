/*
 * Builds an ARGB_8888 copy of a bitmap, fitted to a target size by ImageView scale type and
 * clipped to a rounded rectangle. Each scale type picks a source rectangle in the bitmap and a
 * destination rectangle in the output, and may change the output size. A rounded black rectangle
 * is then drawn over the destination, and the bitmap is drawn into it with SRC_IN, so only pixels
 * inside the rounded shape remain. A target dimension of zero or less falls back to the bitmap's
 * own.
 */
package com.quarolor.ui.bitmap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;
import android.widget.ImageView;

public final class RoundedBitmaps {
    public static Bitmap toRoundedBitmap(Bitmap bitmap, int targetWidth, int targetHeight, ImageView.ScaleType scaleType) {
        Rect src;
        Rect dst;
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        if (targetWidth <= 0) {
            targetWidth = bitmapWidth;
        }
        if (targetHeight <= 0) {
            targetHeight = bitmapHeight;
        }
        float bitmapRatio = ((float) bitmapWidth) / ((float) bitmapHeight);
        float targetRatio = ((float) targetWidth) / ((float) targetHeight);
        int realWidth;
        int realHeight;
        int xOffset;
        int yOffset;
        switch (scaleType) {
            case FIT_XY:
                src = new Rect(0, 0, bitmapWidth, bitmapHeight);
                dst = new Rect(0, 0, targetWidth, targetHeight);
                break;
            case CENTER:
            case MATRIX:
                // No scaling is done: the output is clamped to the bitmap size and the centred
                // part is copied 1:1. For example, a 300x200 bitmap with a 100x100 target takes
                // src (100,50)-(200,150).
                targetWidth = Math.min(targetWidth, bitmapWidth);
                targetHeight = Math.min(targetHeight, bitmapHeight);
                xOffset = (bitmapWidth - targetWidth) / 2;
                yOffset = (bitmapHeight - targetHeight) / 2;
                src = new Rect(xOffset, yOffset, xOffset + targetWidth, yOffset + targetHeight);
                dst = new Rect(0, 0, targetWidth, targetHeight);
                break;
            case CENTER_CROP:
                // The bitmap is cropped to the target's aspect ratio at full width or full height.
                // Example: a 200x200 bitmap with a 100x50 target (ratio 2 > 1) gets height
                // 50*200/100 = 100 and yOffset 50, giving src (0,50)-(200,150) and a 200x100
                // output.
                if (targetRatio > bitmapRatio) {
                    targetHeight = (int) (((float) targetHeight) * (((float) bitmapWidth) / ((float) targetWidth)));
                    yOffset = (bitmapHeight - targetHeight) / 2;
                    targetWidth = bitmapWidth;
                    xOffset = 0;
                } else {
                    targetWidth = (int) (((float) targetWidth) * (((float) bitmapHeight) / ((float) targetHeight)));
                    xOffset = (bitmapWidth - targetWidth) / 2;
                    targetHeight = bitmapHeight;
                    yOffset = 0;
                }
                src = new Rect(xOffset, yOffset, xOffset + targetWidth, yOffset + targetHeight);
                dst = new Rect(0, 0, targetWidth, targetHeight);
                break;
            case CENTER_INSIDE:
                // The whole bitmap is fitted inside the target without enlarging it and centred,
                // and the output keeps the target size. Example: a 200x100 bitmap with a 100x100
                // target gets realWidth 100, realHeight 50 and yOffset 25.
                if (targetRatio > bitmapRatio) {
                    realHeight = Math.min(targetHeight, bitmapHeight);
                    realWidth = (int) (((float) bitmapWidth) / (((float) bitmapHeight) / ((float) realHeight)));
                } else {
                    realWidth = Math.min(targetWidth, bitmapWidth);
                    realHeight = (int) (((float) bitmapHeight) / (((float) bitmapWidth) / ((float) realWidth)));
                }
                xOffset = (targetWidth - realWidth) / 2;
                yOffset = (targetHeight - realHeight) / 2;
                src = new Rect(0, 0, bitmapWidth, bitmapHeight);
                dst = new Rect(xOffset, yOffset, xOffset + realWidth, yOffset + realHeight);
                break;
            default:
                // Other scale types scale the whole bitmap, shrinking one output side to keep the
                // bitmap's ratio and drawing from the origin. Example: a 200x100 bitmap with a
                // 100x100 target gives a height of 100/(200/100) = 50.
                if (targetRatio > bitmapRatio) {
                    targetWidth = (int) (((float) bitmapWidth) / (((float) bitmapHeight) / ((float) targetHeight)));
                } else {
                    targetHeight = (int) (((float) bitmapHeight) / (((float) bitmapWidth) / ((float) targetWidth)));
                }
                src = new Rect(0, 0, bitmapWidth, bitmapHeight);
                dst = new Rect(0, 0, targetWidth, targetHeight);
                break;
        }
        try {
            Bitmap roundedBitmap = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(roundedBitmap);
            Paint paint = new Paint();
            RectF rectF = new RectF(dst);
            paint.setAntiAlias(true);
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(Color.BLACK);
            canvas.drawRoundRect(rectF, 360.0f, 360.0f, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, src, rectF, paint);
            return roundedBitmap;
        } catch (OutOfMemoryError e) {
            Log.e("JON", "Can't create bitmap with rounded corners. Not enough memory.");
        }
        return bitmap;
    }
}
