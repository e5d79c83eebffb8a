/* Replacement (stubs/) for the outside photo library's org.aurona.lib.widget.colorstraw.ColorStraw:
 * while enabled, touches on the pointer view pick the colour of the snapshot bitmap under the finger. */
package org.aurona.lib.widget.colorstraw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import org.aurona.lib.widget.listener.OnViewColorChangedListener;
import org.aurona.lib.widget.pointer.TouchPointView;

public class ColorStraw {

    public interface OnStrawingListener {
        void Stawing(Boolean strawing);
    }

    private final TouchPointView pointView;
    private OnStrawingListener strawingListener;
    private OnViewColorChangedListener colorListener;
    private Bitmap strawBitmap;
    private boolean strawable;

    public ColorStraw(Context context, TouchPointView pointView) {
        this.pointView = pointView;
        pointView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return strawable && onStrawTouch(event);
            }
        });
    }

    public void setListener(OnStrawingListener strawingListener, OnViewColorChangedListener colorListener) {
        this.strawingListener = strawingListener;
        this.colorListener = colorListener;
    }

    /** The picture the colours are picked from; it is stretched over the pointer view. */
    public void setStrawBitmap(Bitmap bitmap) {
        if (strawBitmap != null && strawBitmap != bitmap && !strawBitmap.isRecycled()) {
            strawBitmap.recycle();
        }
        strawBitmap = bitmap;
    }

    public void setStrawable(boolean strawable) {
        this.strawable = strawable;
        if (strawable) {
            pointView.setVisibility(View.VISIBLE);
        } else {
            pointView.hidePointer();
        }
    }

    private boolean onStrawTouch(MotionEvent event) {
        if (strawBitmap == null || strawBitmap.isRecycled() || pointView.getWidth() == 0 || pointView.getHeight() == 0) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            pointView.hidePointer();
            if (strawingListener != null) {
                strawingListener.Stawing(false);
            }
            return true;
        }
        if (action == MotionEvent.ACTION_DOWN && strawingListener != null) {
            strawingListener.Stawing(true);
        }
        int x = (int) (event.getX() * strawBitmap.getWidth() / pointView.getWidth());
        int y = (int) (event.getY() * strawBitmap.getHeight() / pointView.getHeight());
        x = Math.max(0, Math.min(x, strawBitmap.getWidth() - 1));
        y = Math.max(0, Math.min(y, strawBitmap.getHeight() - 1));
        int color = strawBitmap.getPixel(x, y);
        pointView.showPointer(event.getX(), event.getY(), color);
        // a transparent pixel lies outside the picture: nothing to pick there
        if (Color.alpha(color) != 0 && colorListener != null) {
            colorListener.onColorChanged(color | 0xFF000000, false);
        }
        return true;
    }
}
