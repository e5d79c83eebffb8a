/* Replacement (stubs/) for the outside photo library's org.aurona.lib.bitmap.OnBitmapCropListener:
 * receives the picture decoded by AsyncBitmapCropExecute (null when it could not be read). */
package org.aurona.lib.bitmap;

import android.graphics.Bitmap;

public interface OnBitmapCropListener {
    void onBitmapCropFinish(Bitmap bitmap);
}
