/* Replacement (stubs/) for the outside photo library's org.aurona.lib.bitmap.output.share.ShareToInstagram:
 * sends the bitmap as an image file to the Instagram app (a chooser when it is missing). */
package org.aurona.lib.bitmap.output.share;

import android.app.Activity;
import android.graphics.Bitmap;

public class ShareToInstagram {

    private static final String PACKAGE_NAME = "com.instagram.android";

    /** The flag (always true in the app) changes nothing here: the picture is sent as it is. */
    public static void shareImage(Activity activity, Bitmap bitmap, boolean flag) {
        ShareToNoTagApp.shareImage(activity, PACKAGE_NAME, bitmap);
    }
}
