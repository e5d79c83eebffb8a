/* Replacement (stubs/) for the outside photo library's org.aurona.lib.sticker.view.StickersRenderer:
 * what draws one frame of a sticker canvas. StickerCanvasView drives its subclass ViewStickersRenderer. */
package org.aurona.lib.sticker.view;

import android.graphics.Canvas;

public abstract class StickersRenderer {
    public abstract void drawFrame(Canvas canvas);
}
