/* Replacement (stubs/) for the outside photo library's org.aurona.lib.io.BitmapIoCache:
 * bitmaps stored as named image files in the app's cache folder. */
package org.aurona.lib.io;

import android.app.ActivityThread;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BitmapIoCache {

    private static File file(String name) {
        // The callers give no Context, so the running application's cache folder is used.
        return new File(ActivityThread.currentApplication().getCacheDir(), name);
    }

    /** Writes the bitmap as JPEG; returns the file path, or null when it could not be written. */
    public static String putJPG(String name, Bitmap bitmap) {
        return put(name, bitmap, Bitmap.CompressFormat.JPEG);
    }

    /** Writes the bitmap as PNG; returns the file path, or null when it could not be written. */
    public static String putPNG(String name, Bitmap bitmap) {
        return put(name, bitmap, Bitmap.CompressFormat.PNG);
    }

    /** Decodes the file of that name; null when there is none. */
    public static Bitmap getBitmap(String name) {
        // Read through a stream: decodeFile's own close fails on the Robolectric host (Java 17 modules).
        try (InputStream in = new FileInputStream(file(name))) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    private static String put(String name, Bitmap bitmap, Bitmap.CompressFormat format) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        File f = file(name);
        try (OutputStream out = new FileOutputStream(f)) {
            if (!bitmap.compress(format, 100, out)) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        return f.getPath();
    }
}
