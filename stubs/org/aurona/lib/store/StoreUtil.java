/* Replacement (stubs/) for the outside photo library's org.aurona.lib.store.StoreUtil:
 * reads a stored setting (SharedPreferences file of the given name). */
package org.aurona.lib.store;

import android.content.Context;

import org.aurona.lib.sysutillib.PreferencesUtil;

public class StoreUtil {

    /** The stored value, or null when the key was never saved. */
    public static String get(Context context, String name, String key) {
        return PreferencesUtil.get(context, name, key);
    }
}
