/* Replacement (stubs/) for the outside photo library's org.aurona.lib.sticker.core.StickerRenderable:
 * one sticker on the canvas with its scale, rotate and pan matrices. A sticker pixel goes through
 * scale, then rotate, then pan to reach the view. */
package org.aurona.lib.sticker.core;

import android.graphics.Canvas;
import android.graphics.Matrix;

public class StickerRenderable {
    private final Sticker sticker;
    private final Matrix rotate;
    private final Matrix pan;
    private final Matrix scale;

    public StickerRenderable(Sticker sticker, Matrix rotate, Matrix pan, Matrix scale) {
        this.sticker = sticker;
        this.rotate = new Matrix(rotate);
        this.pan = new Matrix(pan);
        this.scale = new Matrix(scale);
    }

    public Sticker getSticker() {
        return sticker;
    }

    /** The live scale matrix: changing it rescales the sticker. */
    public Matrix lastScaleTransform() {
        return scale;
    }

    /** The live rotate matrix: changing it turns the sticker. */
    public Matrix lastRotateTransform() {
        return rotate;
    }

    /** The live pan matrix, applied last, in view pixels. */
    public Matrix lastPanTransform() {
        return pan;
    }

    /** A new matrix from sticker pixels to view pixels. */
    public Matrix getTransform() {
        Matrix transform = new Matrix(scale);
        transform.postConcat(rotate);
        transform.postConcat(pan);
        return transform;
    }

    public void draw(Canvas canvas) {
        sticker.transform.set(getTransform());
        sticker.drawInCanvas(canvas);
    }
}
