/* Replacement (stubs/) for the outside photo library's org.aurona.lib.sticker.drawonview.ViewStickersRenderer:
 * the stickers of a StickerCanvasView in drawing order (last on top), their hit tests and tap
 * gestures, drawn over an optional background and under an optional foreground. */
package org.aurona.lib.sticker.drawonview;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.view.GestureDetector;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.aurona.lib.sticker.core.Sticker;
import org.aurona.lib.sticker.core.StickerRenderable;
import org.aurona.lib.sticker.util.ImageBackground;
import org.aurona.lib.sticker.util.ImageTransformPanel;
import org.aurona.lib.sticker.util.StickerStateCallback;
import org.aurona.lib.sticker.view.StickersRenderer;

public class ViewStickersRenderer extends StickersRenderer {
    private final List<StickerRenderable> mSprites = new ArrayList<StickerRenderable>();
    // Nothing in the app sets a background or a foreground: the canvas shows what lies under it.
    private ImageBackground mBg;
    private BitmapDrawable foreGroundDrawable;
    private ImageTransformPanel mTransPanel;
    private GestureDetector mGesture;
    // Set by StickerCanvasView: onShow makes the stickers visible, setStickerCallBack sets the callback.
    boolean mVisible;
    StickerStateCallback mCallback;

    @Override
    public void drawFrame(Canvas canvas) {
        if (!mVisible) {
            return;
        }
        if (mBg != null) {
            mBg.draw(canvas);
        }
        synchronized (mSprites) {
            for (StickerRenderable sprite : mSprites) {
                sprite.draw(canvas);
            }
        }
        if (foreGroundDrawable != null) {
            foreGroundDrawable.draw(canvas);
        }
    }

    /** Takes the panel of the selected sprite and builds the tap gestures: a tap selects, a double tap is reported. */
    public void setTransPanel(ImageTransformPanel transPanel) {
        setmTransPanel(transPanel);
        if (mGesture == null) {
            mGesture = new GestureDetector(transPanel.getmContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    hitTestWithCallback(e.getX(), e.getY());
                    return true;
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    if (mCallback != null) {
                        mCallback.onDoubleClicked();
                    }
                    return true;
                }
            });
        }
    }

    /** Removes the sprite the panel holds. */
    public void removeCurSelectedSticker() {
        StickerRenderable sprite = mTransPanel.getSprite();
        if (sprite != null) {
            removeSprite(sprite);
        }
    }

    public boolean ismVisible() {
        return mVisible;
    }

    public ImageBackground getmBg() {
        return mBg;
    }

    public List<StickerRenderable> getmSprites() {
        return mSprites;
    }

    public BitmapDrawable getForeGroundDrawable() {
        return foreGroundDrawable;
    }

    public ImageTransformPanel getmTransPanel() {
        return mTransPanel;
    }

    public void setmTransPanel(ImageTransformPanel transPanel) {
        mTransPanel = transPanel;
    }

    public GestureDetector getmGesture() {
        return mGesture;
    }

    public void setmGesture(GestureDetector gesture) {
        mGesture = gesture;
    }

    /** The topmost visible sprite under (x, y) in view pixels, or null. */
    public StickerRenderable hitTest(float x, float y) {
        if (!mVisible) {
            return null;
        }
        Matrix inverse = new Matrix();
        float[] point = new float[2];
        synchronized (mSprites) {
            for (int i = mSprites.size() - 1; i >= 0; i--) {
                StickerRenderable sprite = mSprites.get(i);
                Sticker sticker = sprite.getSticker();
                point[0] = x;
                point[1] = y;
                if (sprite.getTransform().invert(inverse)) {
                    inverse.mapPoints(point);
                    if (point[0] >= 0 && point[1] >= 0 && point[0] <= sticker.getWidth() && point[1] <= sticker.getHeight()) {
                        return sprite;
                    }
                }
            }
        }
        return null;
    }

    /** Selects the sprite under (x, y), or none, and reports it to the callback. */
    public StickerRenderable hitTestWithCallback(float x, float y) {
        StickerRenderable sprite = hitTest(x, y);
        mTransPanel.setSprite(sprite);
        if (mCallback != null) {
            if (sprite != null) {
                mCallback.stickerSelected(sprite.getSticker());
            } else {
                mCallback.noStickerSelected();
            }
        }
        return sprite;
    }

    public void removeSprite(StickerRenderable sprite) {
        synchronized (mSprites) {
            mSprites.remove(sprite);
        }
    }

    /** Adds the sprite on top of the others. */
    public void addSticker(StickerRenderable sprite) {
        synchronized (mSprites) {
            mSprites.add(sprite);
        }
    }

    public StickerStateCallback getmCallback() {
        return mCallback;
    }
}
