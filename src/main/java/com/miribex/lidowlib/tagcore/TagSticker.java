/*
 * Sticker whose image is a bitmap snapshot of a view. updateBitmap draws the current view into a
 * new ARGB_8888 bitmap. getWidth and getHeight report that bitmap's size, or 0 before a snapshot
 * exists. drawInCanvas paints the snapshot through the sticker's transform and alpha. releaseImage
 * recycles the snapshot and returns the sticker to zero size. The text and tag orientation are
 * only stored for callers.
 */
package com.miribex.lidowlib.tagcore;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.view.View;

import org.aurona.lib.sticker.core.Sticker;
import org.aurona.lib.sysutillib.ScreenInfoUtil;

public class TagSticker extends Sticker {
    private View drawTextView;
    private Bitmap srcBitmap;
    private CharSequence charSequence;
    private TagTextDrawer.TagOrientation tagOrientation = TagTextDrawer.TagOrientation.Right;

    public TagSticker(Context context, View drawTextView) {
        // The screen width of the given context is what the Sticker base constructor receives.
        super(ScreenInfoUtil.screenWidth(context));
        this.drawTextView = drawTextView;
    }

    public void updateBitmap() {
        // The snapshot uses the view's current size, so the view should be laid out before this is
        // called. A zero dimension falls back to 100 px.
        srcBitmap = convertViewToBitmap(drawTextView, drawTextView.getWidth(), drawTextView.getHeight());
    }

    @Override
    public int getWidth() {
        return srcBitmap != null ? srcBitmap.getWidth() : 0;
    }

    @Override
    public int getHeight() {
        return srcBitmap != null ? srcBitmap.getHeight() : 0;
    }

    @Override
    public void drawInCanvas(Canvas c) {
        if (srcBitmap != null) {
            // fitMatrix is the transform object itself, not a copy, so postScale changes the
            // sticker's stored transform.
            Matrix fitMatrix = transform;
            if (srcBitmap != null) {
                // Each ratio divides an int by itself, so for any nonzero size (300/300 = 1) the
                // scale is 1 and postScale multiplies by 1.
                float scaleX = srcBitmap.getWidth() / srcBitmap.getWidth();
                float scaleY = srcBitmap.getHeight() / srcBitmap.getHeight();
                float scale = scaleX < scaleY ? scaleX : scaleY;
                fitMatrix.postScale(scale, scale);
            }
            // The draw filter turns on anti-aliasing and bitmap filtering, and it stays set on the
            // caller's canvas after this call returns.
            PaintFlagsDrawFilter pfd = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            c.setDrawFilter(pfd);
            Paint paint = new Paint();
            // alpha is the opacity inherited from the Sticker base.
            paint.setAlpha(alpha);
            paint.setAntiAlias(true);
            if (srcBitmap != null) {
                c.drawBitmap(srcBitmap, fitMatrix, paint);
            }
        }
    }

    private Bitmap convertViewToBitmap(View view, int bitmapWidth, int bitmapHeight) {
        // A view that has not been measured reports 0 by 0 and therefore yields a blank 100 by 100
        // bitmap.
        Bitmap bitmap = Bitmap.createBitmap(bitmapWidth == 0 ? 100 : bitmapWidth, bitmapHeight == 0 ? 100 : bitmapHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        PaintFlagsDrawFilter pfd = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        canvas.setDrawFilter(pfd);
        view.draw(canvas);
        return bitmap;
    }

    public void releaseImage() {
        if (srcBitmap != null && !srcBitmap.isRecycled()) {
            srcBitmap.recycle();
        }
        // Nulling the field makes the size 0 and makes drawInCanvas skip drawing until
        // updateBitmap runs again.
        srcBitmap = null;
    }

    public View getDrawTextView() {
        return drawTextView;
    }

    public void setDrawTextView(View drawTextView) {
        this.drawTextView = drawTextView;
    }

    public TagTextDrawer.TagOrientation getTagOrientation() {
        return tagOrientation;
    }

    public void setTagOrientation(TagTextDrawer.TagOrientation tagOrientation) {
        this.tagOrientation = tagOrientation;
    }

    public CharSequence getCharSequence() {
        return charSequence;
    }

    public void setCharSequence(CharSequence charSequence) {
        this.charSequence = charSequence;
    }
}
