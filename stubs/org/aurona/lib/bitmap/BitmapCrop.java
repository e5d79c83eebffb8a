/* Replacement (stubs/) for the outside photo library's org.aurona.lib.bitmap.BitmapCrop:
 * centre crop of a bitmap to the target's proportions, scaled to the target size. */
package org.aurona.lib.bitmap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class BitmapCrop {

    /** A new width x height bitmap showing the middle of src; null when src is unusable. */
    public static Bitmap cropCenterScaleBitmap(Bitmap src, int width, int height) {
        if (src == null || src.isRecycled() || width <= 0 || height <= 0) {
            return null;
        }
        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();
        int cropWidth = srcWidth;
        int cropHeight = srcHeight;
        // Keep the whole of the side that limits the target's proportions, cut the other.
        if ((long) srcWidth * height > (long) srcHeight * width) {
            cropWidth = Math.max(1, Math.round((float) srcHeight * width / height));
        } else {
            cropHeight = Math.max(1, Math.round((float) srcWidth * height / width));
        }
        int left = (srcWidth - cropWidth) / 2;
        int top = (srcHeight - cropHeight) / 2;
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(src, new Rect(left, top, left + cropWidth, top + cropHeight),
                new Rect(0, 0, width, height), new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }
}
