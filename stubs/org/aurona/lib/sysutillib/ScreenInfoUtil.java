/* Replacement (stubs/) for the outside photo library's org.aurona.lib.sysutillib.ScreenInfoUtil:
 * screen size and dp/sp/px conversions from the context's display metrics. */
package org.aurona.lib.sysutillib;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenInfoUtil {

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int dip2px(Context context, float dp) {
        return Math.round(dp * metrics(context).density);
    }

    public static int px2dip(Context context, float px) {
        return Math.round(px / metrics(context).density);
    }

    public static int sp2px(Context context, float sp) {
        return Math.round(sp * metrics(context).scaledDensity);
    }

    public static int screenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int screenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static int screenWidthDp(Context context) {
        return px2dip(context, screenWidth(context));
    }

    public static int screenHeightDp(Context context) {
        return px2dip(context, screenHeight(context));
    }
}
