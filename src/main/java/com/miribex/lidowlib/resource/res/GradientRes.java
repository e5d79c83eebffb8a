/*
 * Produces a gradient-tinted copy of a source bitmap for use as an icon. A caller first sets the
 * source through setSRC. getAsyncIconBitmap then builds a gradient bitmap from the three colours
 * and the rotate, move, scale and loop settings, and soft-light blends it over the source on the
 * GPU, using alpha as the mix. The blended result is cached in filtered and returned directly on
 * later calls. dispose recycles the cache, so the next request filters again.
 */
package com.miribex.lidowlib.resource.res;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.miribex.lidowlib.view.GradientBitmapCreator;

import org.aurona.instafilter.GPUFilter;
import org.aurona.instafilter.resource.GPUFilterRes;
import org.aurona.lib.filter.gpu.blend.GPUImageSoftLightBlendFilter;
import org.aurona.lib.filter.listener.OnPostFilteredListener;
import org.aurona.lib.resource.WBAsyncPostIconListener;

public class GradientRes extends GPUFilterRes {
    /**
     * All three gradient colours start as white until a setter changes them.
     */
    private int color1 = Color.WHITE;

    public int getColor1() {
        return color1;
    }

    public void setColor1(int color1) {
        this.color1 = color1;
    }

    public int getColor2() {
        return color2;
    }

    public void setColor2(int color2) {
        this.color2 = color2;
    }

    public int getColor3() {
        return color3;
    }

    public void setColor3(int color3) {
        this.color3 = color3;
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public int getRotate() {
        return rotate;
    }

    public void setRotate(int rotate) {
        this.rotate = rotate;
    }

    public float getMove() {
        return move;
    }

    public void setMove(float move) {
        this.move = move;
    }

    private int color2 = Color.WHITE;
    private int color3 = Color.WHITE;
    /**
     * alpha is handed to the blend filter as its mix amount and starts at 0 unless set.
     */
    private float alpha;
    private int rotate;
    /**
     * move and scale both default to 0.5 and go unchanged into the gradient builder.
     */
    private float move = 0.5f;
    private float scale = 0.5f;

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public boolean isLoopFlag() {
        return loopFlag;
    }

    public void setLoopFlag(boolean loopFlag) {
        this.loopFlag = loopFlag;
    }

    private boolean loopFlag;
    private int iniData;
    private Bitmap src = null;
    private Bitmap filtered = null;
    @Override
    public void getAsyncIconBitmap(final WBAsyncPostIconListener listener) {
        // A cached result is reused only while it exists and has not been recycled, for example
        // after dispose.
        if (filtered != null && !filtered.isRecycled()) {
            listener.postIcon(filtered);
        } else {
            try {
                synchronized (src) {
                    GPUImageSoftLightBlendFilter filter = new GPUImageSoftLightBlendFilter();
                    GradientBitmapCreator creator = new GradientBitmapCreator();
                    // radio is the source's width-to-height ratio, so a 1200x800 source gives 1.5.
                    // It stays 1 when the source is missing or recycled.
                    float radio = 1f;
                    if (src != null && !src.isRecycled()) {
                        radio = (float) src.getWidth() / src.getHeight();
                    }
                    // The gradient is drawn from this resource's colours and current settings,
                    // shaped by the source's aspect ratio.
                    final Bitmap colorBitmap = creator.createGradientColorBitmap(this, getRotate(), getMove(), getScale(), radio, isLoopFlag());
                    filter.setBitmap(colorBitmap);
                    filter.setMix(alpha);
                    // Filtering finishes asynchronously, so the listener is called from this
                    // callback rather than before the method returns.
                    GPUFilter.asyncFilterForFilter(src, filter, new OnPostFilteredListener() {
                        @Override
                        public void postFiltered(Bitmap item) {
                            filtered = item;
                            listener.postIcon(filtered);
                            // The gradient bitmap is only an input to this one filter pass, so it
                            // is recycled once the result has been delivered.
                            if (colorBitmap != null && !colorBitmap.isRecycled()) {
                                colorBitmap.recycle();
                            }
                        }
                    });
                }
            } catch (Throwable e) {

            }

        }
    }

    @Override
    public void dispose() {
        // Only the cached result is recycled; the bitmap given to setSRC is not touched.
        if (filtered != null && !filtered.isRecycled()) {
            filtered.recycle();
        }
    }

    @Override
    public void setSRC(Bitmap bmp) {
        // Only the reference is stored. A result already cached from an earlier source is still
        // returned until dispose recycles it.
        src = bmp;
    }
}
