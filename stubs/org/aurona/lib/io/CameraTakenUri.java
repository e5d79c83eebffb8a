/* Replacement (stubs/) for the outside photo library's org.aurona.lib.io.CameraTakenUri:
 * the picture uri of a camera/picker result that came back in the extras. */
package org.aurona.lib.io;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;

public class CameraTakenUri {

    /**
     * The uri in the extras' output entry, else the thumbnail bitmap in "data" stored in the cache
     * folder; null when the extras hold neither.
     */
    public static Uri uriFromCamera(Intent data) {
        Bundle extras = data.getExtras();
        if (extras == null) {
            return null;
        }
        Object output = extras.get(MediaStore.EXTRA_OUTPUT);
        if (output instanceof Uri) {
            return (Uri) output;
        }
        Object thumbnail = extras.get("data");
        if (thumbnail instanceof Bitmap) {
            String path = BitmapIoCache.putJPG("camera_taken.jpg", (Bitmap) thumbnail);
            if (path != null) {
                return Uri.fromFile(new File(path));
            }
        }
        return null;
    }
}
