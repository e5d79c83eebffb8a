/*
 * Declares one method that returns a Bitmap, for bitmap-backed drawables.
 */
package it.sephiroth.android.library.imagezoom.graphics;

import android.graphics.Bitmap;

public interface IBitmapDrawable {
    public Bitmap getBitmap();
}
