/* Replacement (stubs/) for the outside photo library's org.aurona.lib.bitmap.output.share.ShareToNoTagApp:
 * writes the bitmap to a file and sends it as image/* to the named app, or through a chooser. */
package org.aurona.lib.bitmap.output.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ShareToNoTagApp {

    /** Lets the user choose the app. */
    public static void shareImage(Activity activity, Bitmap bitmap) {
        shareImage(activity, null, bitmap);
    }

    /** Sends to packageName; a chooser when it is null or that app is not installed. */
    public static void shareImage(Activity activity, String packageName, Bitmap bitmap) {
        Uri uri = writeFile(activity, bitmap);
        if (uri == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (packageName != null) {
            intent.setPackage(packageName);
            try {
                activity.startActivity(intent);
                return;
            } catch (ActivityNotFoundException e) {
                intent.setPackage(null);
            }
        }
        activity.startActivity(Intent.createChooser(intent, null));
    }

    private static Uri writeFile(Activity activity, Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        // The receiving app reads the file, so it goes to the shared (external) cache when there is one.
        File dir = activity.getExternalCacheDir();
        if (dir == null) {
            dir = activity.getCacheDir();
        }
        File file = new File(dir, "share.jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        return Uri.fromFile(file);
    }
}
