/* Replacement (stubs/) for the outside photo library's org.aurona.lib.filter.listener.OnPostFilteredListener:
 * receives the bitmap a filter run produced. */
package org.aurona.lib.filter.listener;

import android.graphics.Bitmap;

public interface OnPostFilteredListener {
    void postFiltered(Bitmap bitmap);
}
