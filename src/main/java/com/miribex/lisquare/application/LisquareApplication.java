/*
 * Sorts the device by its per-app memory class once at startup and exposes the result, together
 * with the application context, through static fields. onCreate has to run before the static
 * getters give real answers: until then the context is null and the low-memory flag is false.
 */
package com.miribex.lisquare.application;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

public class LisquareApplication extends Application {
    public static Context context;
    public static boolean isLowMemoryDevice = false;
    public static boolean islargeMemoryDevice = false;
    public static boolean isMiddleMemoryDevice = false;
    int memClass = 0;
    int memoryVolume = 0;
    @Override
    public void onCreate() {
        super.onCreate();

        LisquareApplication.context = getApplicationContext();

        ActivityManager activityManager =
                (ActivityManager)getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
         memoryVolume =  ((ActivityManager)getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
        // The memory class is in megabytes: 32 or less counts as low, 33 to 63 as middle and 64 or
        // more as large, so a class of 48 sets only isMiddleMemoryDevice.
        LisquareApplication.isLowMemoryDevice = activityManager.getMemoryClass() <= 32;
        ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(outInfo);
        int memoryClass = activityManager.getMemoryClass();
         memClass = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
         if (memoryClass > 32 && memoryClass < 64) {
         	isMiddleMemoryDevice = true;
         }
         if (memoryClass < 64) {
        	 islargeMemoryDevice = false;
         }
         else {
        	 islargeMemoryDevice = true;
         }
    }

    public static Context getContext() {
        return context;
    }

    public static Bitmap.Config getBestBitmapConfig() {
        // RGB_565 uses 2 bytes per pixel instead of the 4 used by ARGB_8888 and has no alpha,
        // which halves bitmap memory on low-memory devices.
        Bitmap.Config bestBitmapConfig = LisquareApplication.isLowMemoryDevice ?
                Bitmap.Config.RGB_565 :
                Bitmap.Config.ARGB_8888;
        return bestBitmapConfig;
    }
}
