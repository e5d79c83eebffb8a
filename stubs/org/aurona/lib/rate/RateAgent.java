/* Stand-in (stubs/, not rebuilt) for the outside photo library's org.aurona.lib.rate.RateAgent:
 * the app-store rating gate. The store never reports a rating here, so nothing in the app marks it
 * rated; only a test's own call of setRated may. The rated-only tools open `limit` times, then
 * active(..) shows the rating dialog and blocks them. */
package org.aurona.lib.rate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import org.aurona.lib.feedback.Feedback;

public class RateAgent {

    private static final String PREFS = "rate_agent";
    private static final String KEY_RATED = "rated";
    private static final String KEY_OPENED = "opened";

    private static int limit;

    /** How many times the rated-only tools may open before the app is rated. */
    public static void setLimit(int n) {
        limit = n;
    }

    /**
     * True when the tool must stay closed: the app is not rated and the tools have already opened
     * `limit` times; the rating dialog is then shown. Otherwise counts this opening and returns false.
     */
    public static boolean active(Activity activity, Feedback feedback) {
        SharedPreferences prefs = prefs(activity);
        if (prefs.getBoolean(KEY_RATED, false)) {
            return false;
        }
        int opened = prefs.getInt(KEY_OPENED, 0);
        if (opened < limit) {
            prefs.edit().putInt(KEY_OPENED, opened + 1).apply();
            return false;
        }
        showDialog(activity, feedback);
        return true;
    }

    /** Asks the user to rate the app; "Rate" opens the store page but does not mark it rated. */
    public static void showDialog(final Activity activity, Feedback feedback) {
        new AlertDialog.Builder(activity)
                .setTitle("Rate this app")
                .setMessage("Please rate the app in the store to unlock this tool.")
                .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + activity.getPackageName()));
                        try {
                            activity.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            // No store app on this device.
                        }
                    }
                })
                .setNegativeButton("Later", null)
                .show();
    }

    /** For tests only: no code of the app calls it. */
    public static void setRated(Context context, boolean rated) {
        prefs(context).edit().putBoolean(KEY_RATED, rated).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
