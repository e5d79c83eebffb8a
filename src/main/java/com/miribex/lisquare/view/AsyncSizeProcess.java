package com.miribex.lisquare.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.text.TextUtils;

import org.aurona.instafilter.GPUFilter;
import org.aurona.instafilter.resource.GPUFilterRes;
import org.aurona.lib.filter.listener.OnPostFilteredListener;
import org.aurona.lib.resource.WBImageRes;
import org.aurona.lib.resource.WBRes;

/**
 * Reprocesses the square's picture off the main thread: the filter and then the vignette (each a
 * GPUFilterRes, each optional) run through GPUFilter, and the border's frame image is stretched
 * over the result. The listener gets a new bitmap the size of src, on the main thread; src itself
 * is left as it is.
 */
public class AsyncSizeProcess extends AsyncTask<Void, Void, Bitmap> {
    private final Bitmap src;
    private final Bitmap picture;
    private final WBRes border;
    private final OnPostFilteredListener listener;

    /**
     * Private: runs are started only through executeAsyncFilter, once every filter step is done.
     */
    private AsyncSizeProcess(Bitmap src, Bitmap picture, WBRes border, OnPostFilteredListener listener) {
        this.src = src;
        this.picture = picture;
        this.border = border;
        this.listener = listener;
    }

    public static void executeAsyncFilter(Context context, Bitmap src, WBRes filter, WBRes vignette, WBRes border,
                                          OnPostFilteredListener listener) {
        // Filter first, then vignette. A null entry fails instanceof and is skipped like any entry
        // that is not a GPUFilterRes. The chain starts with picture being src itself.
        next(context, src, src, new WBRes[]{filter, vignette}, 0, border, listener);
    }

    /**
     * Runs filters[index] on picture, then the rest; the pictures made on the way are recycled
     * once the next step has used them.
     */
    private static void next(final Context context, final Bitmap src, final Bitmap picture, final WBRes[] filters,
                             final int index, final WBRes border, final OnPostFilteredListener listener) {
        if (index == filters.length) {
            new AsyncSizeProcess(src, picture, border, listener).execute();
        } else if (!(filters[index] instanceof GPUFilterRes)) {
            // A skipped entry passes picture on unchanged.
            next(context, src, picture, filters, index + 1, border, listener);
        } else {
            GPUFilterRes res = (GPUFilterRes) filters[index];
            final Bitmap layer = res.getLocalImageBitmap();
            GPUFilter.asyncFilterForFilter(picture, GPUFilter.createFilterForBlendType(context, res.getFilterType(), layer),
                    new OnPostFilteredListener() {
                        @Override
                        public void postFiltered(Bitmap result) {
                            // The blend layer is recycled only once the filter has finished with
                            // it.
                            if (layer != null && !layer.isRecycled()) {
                                layer.recycle();
                            }
                            // src belongs to the caller, and a filter may hand back the bitmap it
                            // was given, so either of those is kept.
                            if (picture != src && picture != result) {
                                picture.recycle();
                            }
                            // Calling the next step from this callback makes the steps run one
                            // after another, each on the previous one's result.
                            next(context, src, result, filters, index + 1, border, listener);
                        }
                    });
        }
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        // Always src's size, whatever size the filtered picture has; the picture is stretched to
        // fill it.
        Bitmap result = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // Bitmap filtering smooths the picture and the frame when they are stretched.
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        Rect rect = new Rect(0, 0, result.getWidth(), result.getHeight());
        canvas.drawBitmap(picture, null, rect, paint);
        // The last intermediate picture is recycled once it has been drawn, but never src.
        if (picture != src) {
            picture.recycle();
        }
        // Entries without an image file ("b00", "border_shadow") leave the picture as it is.
        if (border instanceof WBImageRes && !TextUtils.isEmpty(((WBImageRes) border).getImageFileName())) {
            Bitmap frame = ((WBImageRes) border).getLocalImageBitmap();
            if (frame != null) {
                canvas.drawBitmap(frame, null, rect, paint);
                // The frame is drawn over the picture at full size, then recycled.
                frame.recycle();
            }
        }
        return result;
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        // AsyncTask calls this on the main thread, so the listener may touch views.
        listener.postFiltered(result);
    }
}
