/* Replacement (stubs/) for the outside photo library's org.aurona.lib.sticker.util.ImageBackground:
 * a picture a sticker renderer may draw under its stickers, stretched over the whole canvas. */
package org.aurona.lib.sticker.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class ImageBackground {
    private final Bitmap bitmap;

    public ImageBackground(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void draw(Canvas canvas) {
        if (bitmap != null && !bitmap.isRecycled()) {
            Rect bounds = new Rect(0, 0, canvas.getWidth(), canvas.getHeight());
            canvas.drawBitmap(bitmap, null, bounds, new Paint(Paint.FILTER_BITMAP_FLAG));
        }
    }
}
