/* Stand-in (stubs/) for the GPU renderer's org.aurona.lib.filter.gpu.father.GPUImageFilterGroup: applies its filters
 * in turn on the CPU, each to the result of the one before. */
package org.aurona.lib.filter.gpu.father;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class GPUImageFilterGroup extends GPUImageFilter {
    private final List<GPUImageFilter> filters = new ArrayList<GPUImageFilter>();

    public List<GPUImageFilter> getFilters() {
        return filters;
    }

    @Override
    public Bitmap filterBitmap(Bitmap src) {
        Bitmap result = super.filterBitmap(src);
        for (GPUImageFilter filter : filters) {
            if (result == null) {
                break;
            }
            Bitmap next = filter.filterBitmap(result);
            result.recycle();
            result = next;
        }
        return result;
    }
}
