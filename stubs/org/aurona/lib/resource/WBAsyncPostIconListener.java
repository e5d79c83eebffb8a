/* Replacement (stubs/) for the outside photo library's org.aurona.lib.resource.WBAsyncPostIconListener:
 * receives a resource's icon once it is ready. */
package org.aurona.lib.resource;

import android.graphics.Bitmap;

public interface WBAsyncPostIconListener {
    void postIcon(Bitmap icon);
}
