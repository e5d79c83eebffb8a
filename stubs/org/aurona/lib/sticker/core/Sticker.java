/* Replacement (stubs/) for the outside photo library's org.aurona.lib.sticker.core.Sticker:
 * a picture placed on a sticker canvas. Before each drawInCanvas the canvas sets `transform`
 * (sticker pixels to view pixels); subclasses supply the picture through getBitmap or draw their own. */
package org.aurona.lib.sticker.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

public class Sticker {
    protected Matrix transform = new Matrix();
    protected int alpha = 255;

    /**
     * @param viewWidth the width of the view the sticker is made for; this replacement places
     *                  stickers by the matrices given to the canvas and does not need it.
     */
    public Sticker(int viewWidth) {
    }

    /** The picture of the sticker; the base class holds none. */
    public Bitmap getBitmap() {
        return null;
    }

    public int getWidth() {
        Bitmap bitmap = getBitmap();
        return bitmap != null ? bitmap.getWidth() : 0;
    }

    public int getHeight() {
        Bitmap bitmap = getBitmap();
        return bitmap != null ? bitmap.getHeight() : 0;
    }

    public void drawInCanvas(Canvas canvas) {
        Bitmap bitmap = getBitmap();
        if (bitmap != null && !bitmap.isRecycled()) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            paint.setAlpha(alpha);
            canvas.drawBitmap(bitmap, transform, paint);
        }
    }
}
