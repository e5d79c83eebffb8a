/* Replacement (stubs/) for the outside photo library's org.aurona.lib.filter.cpu.normal.FastBlurFilter:
 * blurs the pixels with a box blur of the given radius, across then down, done twice. */
package org.aurona.lib.filter.cpu.normal;

import android.graphics.Bitmap;

public class FastBlurFilter {

    /**
     * The blurred picture: src itself when canReuseInBitmap is true and src is mutable, else a new
     * bitmap. A radius below 1 returns src unchanged.
     */
    public static Bitmap blur(Bitmap src, int radius, boolean canReuseInBitmap) {
        if (src == null || src.isRecycled() || radius < 1) {
            return src;
        }
        Bitmap bitmap = canReuseInBitmap && src.isMutable() && src.getConfig() == Bitmap.Config.ARGB_8888
                ? src : src.copy(Bitmap.Config.ARGB_8888, true);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        int[] buffer = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 2; pass++) {
            for (int y = 0; y < h; y++) {
                boxBlur(pixels, buffer, y * w, 1, w, radius);
            }
            for (int x = 0; x < w; x++) {
                boxBlur(buffer, pixels, x, w, h, radius);
            }
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /** Averages each of count pixels (start, step) over its 2*radius+1 neighbours, edges repeated. */
    private static void boxBlur(int[] in, int[] out, int start, int step, int count, int radius) {
        int window = 2 * radius + 1;
        long a = 0, r = 0, g = 0, b = 0;
        for (int i = -radius; i <= radius; i++) {
            int p = in[start + clamp(i, count) * step];
            a += p >>> 24;
            r += (p >> 16) & 0xff;
            g += (p >> 8) & 0xff;
            b += p & 0xff;
        }
        for (int i = 0; i < count; i++) {
            out[start + i * step] = (int) (a / window) << 24 | (int) (r / window) << 16
                    | (int) (g / window) << 8 | (int) (b / window);
            int leaving = in[start + clamp(i - radius, count) * step];
            int entering = in[start + clamp(i + radius + 1, count) * step];
            a += (entering >>> 24) - (leaving >>> 24);
            r += ((entering >> 16) & 0xff) - ((leaving >> 16) & 0xff);
            g += ((entering >> 8) & 0xff) - ((leaving >> 8) & 0xff);
            b += (entering & 0xff) - (leaving & 0xff);
        }
    }

    private static int clamp(int i, int count) {
        return i < 0 ? 0 : (i >= count ? count - 1 : i);
    }
}
