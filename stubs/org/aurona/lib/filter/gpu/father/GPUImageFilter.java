/* Stand-in (stubs/) for the GPU renderer's org.aurona.lib.filter.gpu.father.GPUImageFilter: no OpenGL here, a filter
 * computes on the CPU. This one-input filter hands back a copy of its input; subclasses draw more. */
package org.aurona.lib.filter.gpu.father;

import android.graphics.Bitmap;

public class GPUImageFilter {
    protected float mix = 1.0f;

    /** Strength of the filter, 0 (input unchanged) to 1 (full effect). */
    public void setMix(float mix) {
        this.mix = Math.max(0f, Math.min(1f, mix));
    }

    /** The one rule of every filter: a new bitmap computed from src (null when src is missing or recycled). */
    public Bitmap filterBitmap(Bitmap src) {
        if (src == null || src.isRecycled()) {
            return null;
        }
        return src.copy(Bitmap.Config.ARGB_8888, true);
    }
}
