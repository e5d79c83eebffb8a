/* Stand-in (stubs/) for the GPU renderer's org.aurona.lib.filter.gpu.blend.GPUImageLightLeakBlendFilter: the light-leak
 * layer drawn over the picture with BlendMode.SCREEN on the CPU, its hue turned by a ColorMatrix hue rotation and
 * the layer enlarged about the centre by (1 + scale). */
package org.aurona.lib.filter.gpu.blend;

import android.graphics.Bitmap;
import android.graphics.BlendMode;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;

import org.aurona.lib.filter.gpu.father.GPUImageTwoInputFilter;

public class GPUImageLightLeakBlendFilter extends GPUImageTwoInputFilter {
    private float hue;
    private float lightLeakScale;

    public GPUImageLightLeakBlendFilter() {
        super(BlendMode.SCREEN);
    }

    /** Hue turn of the layer in degrees. */
    public void setHue(float hue) {
        this.hue = hue;
    }

    /** Extra size of the layer: 0 fits it to the picture, 0.5 draws it half as large again. */
    public void setLightLeakScale(float scale) {
        lightLeakScale = scale;
    }

    @Override
    protected void drawSecond(Canvas canvas, Bitmap second, Paint paint, RectF bounds) {
        paint.setColorFilter(new ColorMatrixColorFilter(hueRotation(hue)));
        bounds.inset(-bounds.width() * lightLeakScale / 2, -bounds.height() * lightLeakScale / 2);
        super.drawSecond(canvas, second, paint, bounds);
    }

    /** Turns hues by degrees about the grey axis, keeping luminance (the feColorMatrix hueRotate matrix). */
    private static ColorMatrix hueRotation(float degrees) {
        double radians = Math.toRadians(degrees);
        float cos = (float) Math.cos(radians);
        float sin = (float) Math.sin(radians);
        float r = 0.213f;
        float g = 0.715f;
        float b = 0.072f;
        return new ColorMatrix(new float[] {
                r + cos * (1 - r) - sin * r, g - cos * g - sin * g, b - cos * b + sin * (1 - b), 0, 0,
                r - cos * r + sin * 0.143f, g + cos * (1 - g) + sin * 0.140f, b - cos * b - sin * 0.283f, 0, 0,
                r - cos * r - sin * (1 - r), g - cos * g + sin * g, b + cos * (1 - b) + sin * b, 0, 0,
                0, 0, 0, 1, 0 });
    }
}
