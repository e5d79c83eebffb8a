/* Replacement (stubs/) for the outside photo library's org.aurona.lib.sysutillib.PreferencesUtil:
 * string values in the SharedPreferences file of the given name. */
package org.aurona.lib.sysutillib;

import android.content.Context;

public class PreferencesUtil {

    /** The stored value, or null when the key was never saved. */
    public static String get(Context context, String name, String key) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE).getString(key, null);
    }

    public static void save(Context context, String name, String key, String value) {
        context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
