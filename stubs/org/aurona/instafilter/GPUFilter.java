/* Stand-in (stubs/) for the GPU renderer's org.aurona.instafilter.GPUFilter: makes the filter for a GPUFilterType
 * (a BlendMode blend for the BLEND_ types, a copy for the others) and runs a filter on a worker thread, handing
 * the new bitmap to the listener on the main thread. */
package org.aurona.instafilter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlendMode;
import android.os.Handler;
import android.os.Looper;

import org.aurona.lib.filter.gpu.GPUFilterType;
import org.aurona.lib.filter.gpu.blend.GPUImageSoftLightBlendFilter;
import org.aurona.lib.filter.gpu.father.GPUImageFilter;
import org.aurona.lib.filter.gpu.father.GPUImageTwoInputFilter;
import org.aurona.lib.filter.listener.OnPostFilteredListener;

public class GPUFilter {

    public static GPUImageFilter createFilterForType(Context context, GPUFilterType type) {
        switch (type) {
            case BLEND_SOFT_LIGHT:
                return new GPUImageSoftLightBlendFilter();
            case BLEND_SCREEN:
                return new GPUImageTwoInputFilter(BlendMode.SCREEN);
            case BLEND_OVERLAY:
                return new GPUImageTwoInputFilter(BlendMode.OVERLAY);
            case BLEND_MULTIPLY:
                return new GPUImageTwoInputFilter(BlendMode.MULTIPLY);
            case BLEND_LIGHTEN:
                return new GPUImageTwoInputFilter(BlendMode.LIGHTEN);
            case BLEND_DARKEN:
                return new GPUImageTwoInputFilter(BlendMode.DARKEN);
            default:
                return new GPUImageFilter();
        }
    }

    /** The filter for type with bitmap as its second picture (ignored by a one-input type). */
    public static GPUImageFilter createFilterForBlendType(Context context, GPUFilterType type, Bitmap bitmap) {
        GPUImageFilter filter = createFilterForType(context, type);
        if (filter instanceof GPUImageTwoInputFilter) {
            ((GPUImageTwoInputFilter) filter).setBitmap(bitmap);
        }
        return filter;
    }

    public static void asyncFilterForFilter(final Bitmap src, final GPUImageFilter filter, final OnPostFilteredListener listener) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap result = filter.filterBitmap(src);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.postFiltered(result);
                    }
                });
            }
        }).start();
    }
}
