/* Replacement (stubs/) for the outside photo library's org.aurona.lib.checkinstall.CheckInstallApp:
 * asks the PackageManager whether apps are installed. */
package org.aurona.lib.checkinstall;

import android.content.Context;
import android.content.pm.PackageManager;

public class CheckInstallApp {

    /** True when every named package is installed. */
    public static boolean appsInstalled(Context context, String[] packageNames) {
        PackageManager manager = context.getPackageManager();
        for (String packageName : packageNames) {
            try {
                manager.getPackageInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }
        return true;
    }
}
