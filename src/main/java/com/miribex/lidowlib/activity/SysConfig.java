/*
 * Settings helpers: an ad switch based on SDK level, a saved pixel size kept as text in the
 * "Config" preferences, and two image-size lookups. One lookup reads a stored setting; the other
 * uses the quality name and device memory. Each getter falls back to a fixed default when a value
 * is missing or cannot be parsed, instead of throwing.
 */
package com.miribex.lidowlib.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import com.miribex.lisquare.application.LisquareApplication;

import org.aurona.lib.store.StoreUtil;
import org.aurona.lib.sysutillib.PreferencesUtil;

public class SysConfig {


    public static String admob_meida_id = "YOUR_ADMOB_MEDIA_ID";
    public static String facebook_nativead_chart_id = "YOUR_FACEBOOK_NATIVE_AD_ID";
    public static String facebook_bannerad_id = "YOUR_FACEBOOK_BANNER_AD_ID";

    public static boolean isShowAD() {
        // True on SDK 9 and above, so LidowActivityFather calls measureNoAd only on older systems.
        return Build.VERSION.SDK_INT >= 9;
    }

    final static String prefsName = "Config";
    final static String key_save_pix = "key_save_pix";

    /**
     * Instance method, unlike the rest; the value is stored as text and parsed back in getSavePix.
     */
    public void setSavePix(Context context, int savePix) {
        PreferencesUtil.save(context, prefsName, key_save_pix, String.valueOf(savePix));
    }

    public int getSavePix(Context context) {
        // 612 is returned when nothing is stored or the stored text is not an integer.
        int defSavePix = 612;
        String savePix = PreferencesUtil.get(context, prefsName, key_save_pix);
        try {
            if (savePix != null)
                return Integer.parseInt(savePix);
        } catch (Exception e) {

        }
        return defSavePix;
    }

    public static final String mogoId = "YOUR_MOGO_ID";

    public static String getAppid() {
        return "com.miribex.stylephotomirror.activity";
    }


    public static int getImageQuality() {
        int def = 960;
        // Reads the "ImgQuality" key of the "Setting" store; the result is 960 when that key is
        // absent or not a number.
        String storevalue = StoreUtil.get(LisquareApplication.getContext(), "Setting", "ImgQuality");
        if (storevalue != null) {
            try {
                def = Integer.parseInt(storevalue);
            } catch (Exception ex) {
            }
        }
        return def;
    }

    /**
     * high,middle,lower
     *
     * @param quality high, middle or lower
     * @return the image size for the quality and device memory
     */
    public static int getImageQuality(String quality) {
        int def = 800;
        // Below SDK 14 the size comes from the quality name and the memory flags. high gives 800
        // on low-memory devices, 1280 on large ones and 960 otherwise. middle gives 600, 960 or
        // 800. lower gives 480, 800 or 612. Any other name, null included, gives 960.
        if (getAndroidSDKVersion() < 14) {
            if ("high".equals(quality)) {
                if (!LisquareApplication.isLowMemoryDevice) {
                    def = LisquareApplication.islargeMemoryDevice ? 1280 : 960;
                }
            } else if ("middle".equals(quality)) {

                if (LisquareApplication.isLowMemoryDevice) {
                    def = 600;
                } else if (LisquareApplication.islargeMemoryDevice) {
                    def = 960;
                }

            } else if ("lower".equals(quality)) {
                if (LisquareApplication.isLowMemoryDevice) {
                    def = 480;
                } else if (!LisquareApplication.islargeMemoryDevice) {
                    def = 612;
                }
            } else {
                def = 960;
            }
        } else {
            // From SDK 14 on, the quality name is ignored and the size follows the memory class.
            ActivityManager mActivityManager = (ActivityManager) LisquareApplication.getContext().getSystemService(
                    Context.ACTIVITY_SERVICE);

            int mMemoryClass = mActivityManager.getMemoryClass();
            if (mMemoryClass > 48) {
                // getMemoryClass is in megabytes. A class of 64 gives 6.4, then 6.4 / 4 ×
                // 1,000,000 = 1,600,000, whose square root truncates to 1264. A class of 256 gives
                // about 2529, capped at 2000. A class of 48 or less keeps 800.
                float memory = mMemoryClass * 0.1f;
                double dimension = Math.sqrt(memory / 4 * 1000000f);
                if (dimension > 2000)
                    dimension = 2000;
                def = (int) dimension;
            }
        }

        return def;

    }

    /**
     * 获取系统版本
     */
    public static int getAndroidSDKVersion() {
        int version = 0;
        try {
            // Build.VERSION.SDK is a string; a non-numeric value leaves 0, which sends
            // getImageQuality(String) down its below-14 branch.
            version = Integer.valueOf(android.os.Build.VERSION.SDK);
        } catch (NumberFormatException e) {
        }

        return version;
    }
}
