/* Replacement (stubs/) for the outside photo library's org.aurona.instatextview.textview.InstaTextView:
 * a FrameLayout that inflates getLayoutView() into itself and finds the ShowTextStickerView in it;
 * its result is the stickers of that view's canvas on a transparent bitmap. */
package org.aurona.instatextview.textview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class InstaTextView extends FrameLayout {
    private ShowTextStickerView showTextView;

    public InstaTextView(Context context) {
        super(context);
        initView();
    }

    public InstaTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        int layout = getLayoutView();
        if (layout != 0) {
            LayoutInflater.from(getContext()).inflate(layout, this, true);
        }
        showTextView = findShowTextView(this);
    }

    private static ShowTextStickerView findShowTextView(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ShowTextStickerView) {
                return (ShowTextStickerView) child;
            }
            if (child instanceof ViewGroup) {
                ShowTextStickerView found = findShowTextView((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The layout to inflate into this view; 0 inflates nothing. */
    public int getLayoutView() {
        return 0;
    }

    public ShowTextStickerView getShowTextView() {
        return showTextView;
    }

    /** The stickers on a transparent bitmap the size of their canvas, or null when there are none. */
    public Bitmap getResultBitmap() {
        if (showTextView == null || showTextView.surfaceView == null || showTextView.getStickerCount() == 0) {
            return null;
        }
        return showTextView.surfaceView.getResultBitmap();
    }
}
