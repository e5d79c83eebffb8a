/* Replacement (stubs/) for the outside photo library's org.aurona.lib.bitmap.output.share.ShareToFacebook:
 * sends the bitmap as an image file to the Facebook app (a chooser when it is missing). */
package org.aurona.lib.bitmap.output.share;

import android.app.Activity;
import android.graphics.Bitmap;

public class ShareToFacebook {

    private static final String PACKAGE_NAME = "com.facebook.katana";

    public static void shareImage(Activity activity, Bitmap bitmap) {
        ShareToNoTagApp.shareImage(activity, PACKAGE_NAME, bitmap);
    }
}
