/* Replacement (stubs/) for the outside photo library's org.aurona.lib.bitmap.AsyncBitmapCropExecute:
 * decodes the picture behind a content:// or file:// uri off the main thread, its longer side at
 * most the given size, and hands it to the listener on the main thread. */
package org.aurona.lib.bitmap;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;

public class AsyncBitmapCropExecute {

    public static void asyncBitmapCrop(Context context, final Uri uri, final int maxSize,
            final OnBitmapCropListener listener) {
        final ContentResolver resolver = context.getContentResolver();
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap decoded;
                try {
                    decoded = decode(resolver, uri, maxSize);
                } catch (IOException | RuntimeException | OutOfMemoryError e) {
                    decoded = null;
                }
                final Bitmap result = decoded;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onBitmapCropFinish(result);
                    }
                });
            }
        }).start();
    }

    private static Bitmap decode(ContentResolver resolver, Uri uri, int maxSize) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = resolver.openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        int longer = Math.max(options.outWidth, options.outHeight);
        if (longer <= 0) {
            return null;
        }
        // Subsample by powers of two while the picture stays at least maxSize, then scale exactly.
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (maxSize > 0 && longer / (options.inSampleSize * 2) >= maxSize) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap;
        try (InputStream in = resolver.openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        if (bitmap == null) {
            return null;
        }
        int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (maxSize > 0 && side > maxSize) {
            float scale = (float) maxSize / side;
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap,
                    Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            bitmap = scaled;
        }
        return bitmap;
    }
}
