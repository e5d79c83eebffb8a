/* Stand-in (stubs/) for the GPU renderer's org.aurona.lib.filter.gpu.GPUImageView: no OpenGL here. A plain View that
 * shows its bitmap fitted inside itself, with its filter applied on the CPU through GPUImageFilter.filterBitmap;
 * the filtered picture is computed again at the first draw after a change or requestRender(). */
package org.aurona.lib.filter.gpu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import org.aurona.lib.filter.gpu.father.GPUImageFilter;

public class GPUImageView extends View {
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Matrix matrix = new Matrix();
    private Bitmap image;
    private GPUImageFilter filter;
    private Bitmap rendered;
    private boolean dirty;

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImage(Bitmap bitmap) {
        image = bitmap;
        requestRender();
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
        requestRender();
    }

    public GPUImageFilter getFilter() {
        return filter;
    }

    /** Marks the shown picture stale (the filter or its settings changed) and redraws. */
    public void requestRender() {
        dirty = true;
        invalidate();
    }

    /** Frees the filtered picture; the next draw computes it again. */
    public void onPause() {
        releaseRendered();
        dirty = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (image == null || image.isRecycled()) {
            releaseRendered();
            return;
        }
        if (dirty || rendered == null || rendered.isRecycled()) {
            releaseRendered();
            rendered = filter == null ? image.copy(Bitmap.Config.ARGB_8888, false) : filter.filterBitmap(image);
            dirty = false;
        }
        if (rendered == null) {
            return;
        }
        RectF viewRect = new RectF(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        matrix.setRectToRect(new RectF(0, 0, rendered.getWidth(), rendered.getHeight()), viewRect, Matrix.ScaleToFit.CENTER);
        canvas.drawBitmap(rendered, matrix, paint);
    }

    private void releaseRendered() {
        if (rendered != null && !rendered.isRecycled()) {
            rendered.recycle();
        }
        rendered = null;
    }
}
