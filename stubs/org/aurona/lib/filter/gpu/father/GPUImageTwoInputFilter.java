/* Stand-in (stubs/) for the GPU renderer's org.aurona.lib.filter.gpu.father.GPUImageTwoInputFilter: on the CPU it
 * draws its second picture over a copy of the first, scaled to it, with its android.graphics.BlendMode and the
 * mix as the layer's alpha. Without a second picture it hands back a plain copy. */
package org.aurona.lib.filter.gpu.father;

import android.graphics.Bitmap;
import android.graphics.BlendMode;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class GPUImageTwoInputFilter extends GPUImageFilter {
    private final BlendMode blendMode;
    protected Bitmap secondBitmap;

    public GPUImageTwoInputFilter(BlendMode blendMode) {
        this.blendMode = blendMode;
    }

    /** The second picture, blended over the input. */
    public void setBitmap(Bitmap bitmap) {
        secondBitmap = bitmap;
    }

    @Override
    public Bitmap filterBitmap(Bitmap src) {
        Bitmap result = super.filterBitmap(src);
        Bitmap second = secondBitmap;
        if (result == null || second == null || second.isRecycled()) {
            return result;
        }
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setBlendMode(blendMode);
        paint.setAlpha(Math.round(mix * 255));
        drawSecond(new Canvas(result), second, paint, new RectF(0, 0, result.getWidth(), result.getHeight()));
        return result;
    }

    /** Draws the second picture into bounds (the whole first picture); subclasses may change paint or bounds. */
    protected void drawSecond(Canvas canvas, Bitmap second, Paint paint, RectF bounds) {
        canvas.drawBitmap(second, null, bounds, paint);
    }
}
