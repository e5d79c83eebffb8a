/* Stand-in (stubs/) for the GPU renderer's org.aurona.instafilter.resource.GPUFilterRes: a list item holding a filter
 * type and the picture its icon is made from; the icon is that picture run through the filter (with the item's
 * own image as the second picture of a blend), kept until dispose(). */
package org.aurona.instafilter.resource;

import android.graphics.Bitmap;

import org.aurona.instafilter.GPUFilter;
import org.aurona.lib.filter.gpu.GPUFilterType;
import org.aurona.lib.filter.gpu.father.GPUImageFilter;
import org.aurona.lib.filter.gpu.father.GPUImageTwoInputFilter;
import org.aurona.lib.filter.listener.OnPostFilteredListener;
import org.aurona.lib.resource.WBAsyncPostIconListener;
import org.aurona.lib.resource.WBImageRes;

public class GPUFilterRes extends WBImageRes {
    private GPUFilterType filterType = GPUFilterType.NOFILTER;
    private Bitmap src;
    private Bitmap icon;

    public GPUFilterType getFilterType() {
        return filterType;
    }

    public void setFilterType(GPUFilterType filterType) {
        this.filterType = filterType;
    }

    /** The thumbnail the icon is filtered from. */
    public void setSRC(Bitmap bmp) {
        src = bmp;
    }

    @Override
    public void getAsyncIconBitmap(final WBAsyncPostIconListener listener) {
        if (icon != null && !icon.isRecycled()) {
            listener.postIcon(icon);
            return;
        }
        if (src == null || src.isRecycled()) {
            super.getAsyncIconBitmap(listener);
            return;
        }
        GPUImageFilter filter = GPUFilter.createFilterForType(context, filterType);
        final Bitmap layer = filter instanceof GPUImageTwoInputFilter ? getLocalImageBitmap() : null;
        if (layer != null) {
            ((GPUImageTwoInputFilter) filter).setBitmap(layer);
        }
        GPUFilter.asyncFilterForFilter(src, filter, new OnPostFilteredListener() {
            @Override
            public void postFiltered(Bitmap item) {
                if (layer != null && !layer.isRecycled()) {
                    layer.recycle();
                }
                icon = item;
                listener.postIcon(item);
            }
        });
    }

    /** Frees the icon; the next request makes it again. */
    public void dispose() {
        if (icon != null && !icon.isRecycled()) {
            icon.recycle();
        }
        icon = null;
    }
}
