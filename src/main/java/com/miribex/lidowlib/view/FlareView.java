/*
 * Shows a flare effect that FlareFactory loads from an asset folder path, and lets touches move
 * it. setFlareGroup creates the group, the first draw sets it up once the view has real
 * dimensions, and the group receives every touch event before the view redraws. drawInBitmap
 * renders the same group off screen, and destroy releases it.
 */
package com.miribex.lidowlib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.miribex.lidowlib.flarecore.FlareFactory;
import com.miribex.lidowlib.flarecore.FlareGroup;

public class FlareView extends View {
    private FlareFactory factory = new FlareFactory();
    private FlareGroup flareGroup;

    public FlareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Loads a default group so the view shows a flare before any other path is set.
        setFlareGroup("flares/flares_1/");
    }

    private boolean iniFlag = false;

    @Override
    public void onDraw(Canvas canvas) {
        // Width and height are known only after layout, so the group is set up on the first draw
        // that has a group, with the touch point starting at (100, 100).
        if (!iniFlag && flareGroup != null) {
            flareGroup.iniData(getWidth(), getHeight());
            flareGroup.setTouchPoint(100, 100);
            iniFlag = true;
        }

        if (flareGroup != null) {
            flareGroup.drawInCanvas(canvas);
        }
    }

    public void setFlareGroup(String filePath) {
        // Releases the current group before its reference is replaced.
        destroy();
        flareGroup = factory.creatFlareGroup(getContext(), filePath);
        // Makes the next draw set up the new group at the view's size.
        iniFlag = false;
        invalidate();
    }

    public void setGroupAlpha(int alpha) {
        if (flareGroup != null)
            flareGroup.setAlpha(alpha);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (flareGroup != null)
            flareGroup.touchFlareGroup(event);
        invalidate();
        // Consumes every event so that move and up events keep arriving.
        return true;
    }

    public Bitmap drawInBitmap() {
        // Needs a laid-out view, since Bitmap.createBitmap rejects a zero width or height;
        // ARGB_4444 stores 4 bits per channel and keeps alpha.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_4444);
        if (bitmap != null && !bitmap.isRecycled()) {
            Canvas canvas = new Canvas(bitmap);
            if (flareGroup != null) {
                flareGroup.drawInCanvas(canvas);
            }
        }
        return bitmap;
    }

    public interface SizeChangedListener {
        void onSizeChanged(int w, int h, int oldw, int oldh);
    }

    private SizeChangedListener sizeChangedListener;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Only forwards the change; iniFlag stays set, so the group keeps the size from its first
        // draw.
        if (sizeChangedListener != null) {
            sizeChangedListener.onSizeChanged(w, h, oldw, oldh);
        }
    }

    public SizeChangedListener getSizeChangedListener() {
        return sizeChangedListener;
    }

    public void setSizeChangedListener(SizeChangedListener sizeChangedListener) {
        this.sizeChangedListener = sizeChangedListener;
    }

    public void destroy() {
        if (flareGroup != null) {
            flareGroup.destroy();
        }
    }
}
