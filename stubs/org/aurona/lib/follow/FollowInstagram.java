/* Replacement (stubs/) for the outside photo library's org.aurona.lib.follow.FollowInstagram:
 * opens Instagram (its app, else its web page); the app names no account to follow. */
package org.aurona.lib.follow;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

public class FollowInstagram {

    public static void follow(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/"));
        intent.setPackage("com.instagram.android");
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            intent.setPackage(null);
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException noBrowser) {
                // Nothing on the device can show it.
            }
        }
    }
}
