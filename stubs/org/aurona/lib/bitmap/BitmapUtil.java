/* Replacement (stubs/) for the outside photo library's org.aurona.lib.bitmap.BitmapUtil:
 * decodes image files from the app's assets. */
package org.aurona.lib.bitmap;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class BitmapUtil {

    public static Bitmap getImageFromAssetsFile(Resources res, String fileName) {
        return getImageFromAssetsFile(res, fileName, null);
    }

    /** The decoded asset, or null when it is missing or not an image. */
    public static Bitmap getImageFromAssetsFile(Resources res, String fileName, BitmapFactory.Options options) {
        if (res == null || fileName == null) {
            return null;
        }
        try (InputStream in = res.getAssets().open(fileName)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }
}
