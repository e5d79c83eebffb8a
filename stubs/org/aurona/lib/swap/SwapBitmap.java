/* Replacement (stubs/) for the outside photo library's org.aurona.lib.swap.SwapBitmap:
 * the two bitmaps that hand the picture to an effect screen (swapIn) and back (swapOut). */
package org.aurona.lib.swap;

import android.graphics.Bitmap;

public class SwapBitmap {
    public static Bitmap swapIn;
    public static Bitmap swapOut;
}
